package com.lanneno.smartscan;

/**
 * One entry of a scan record's presence list (SmartScanRecord's presence JSON, read with Gson): a
 * stretch of duration seconds of one type. Type "P" (present) also names the access point seen
 * through three details.
 */
public class PresenceOverTime {

    private String type;
    private int duration;
    private String primaryDetail;
    private String secondaryDetail;
    private String tertiaryDetail;

    /** Called before the entry is written into a chunk: absent details become empty. */
    public void prepare() {
        if (type == null) type = "";
        if (primaryDetail == null) primaryDetail = "";
        if (secondaryDetail == null) secondaryDetail = "";
        if (tertiaryDetail == null) tertiaryDetail = "";
    }

    public String getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getPrimaryDetail() {
        return primaryDetail;
    }

    public String getSecondaryDetail() {
        return secondaryDetail;
    }

    public String getTertiaryDetail() {
        return tertiaryDetail;
    }
}
