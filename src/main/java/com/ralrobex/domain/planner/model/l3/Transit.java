/*
 * Describes one transit leg. It holds origin and destination names, a TransportMode, display
 * entries grouped by string key, a FreqRange and an integer time. TransitDetail extends it with a
 * walk time.
 */
package com.ralrobex.domain.planner.model.l3;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.domain.planner.model.l2.DisplayInfo;
import com.ralrobex.domain.planner.model.l2.FreqRange;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Transit {

    private String fromName;
    private String toName;

    private TransportMode mode;

    /**
     * Declared as LinkedHashMap so that the display groups keep the order in which their keys were
     * inserted. The setter demands that type, so a plain HashMap cannot replace the order.
     */
    private LinkedHashMap<String, List<DisplayInfo>> displayInfo;

    private FreqRange freqRange;

    private  Integer time;

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public TransportMode getMode() {
        return mode;
    }

    public void setMode(TransportMode mode) {
        this.mode = mode;
    }

    /**
     * Exposed as Map, but the stored LinkedHashMap itself is returned, so its key order holds and
     * any change through it alters this leg.
     */
    public Map<String, List<DisplayInfo>> getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(LinkedHashMap<String, List<DisplayInfo>> displayInfo) {
        this.displayInfo = displayInfo;
    }

    public FreqRange getFreqRange() {
        return freqRange;
    }

    public void setFreqRange(FreqRange freqRange) {
        this.freqRange = freqRange;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }
}
