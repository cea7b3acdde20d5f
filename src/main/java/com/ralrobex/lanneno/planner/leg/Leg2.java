/*
 * Holds one leg of a trip as a mode string, a duration in seconds, a distance in metres and
 * optional from and to names, and turns them into display values. The mode picks drawable
 * resources and a label. The duration gives hour and minute texts, either directly or through
 * TimeUtils. The distance gives a number with an m or km unit. Names are lowercased and passed
 * through Utility.capitalizeString whenever they are set.
 */
package com.ralrobex.lanneno.planner.leg;

import com.ralrobex.lanneno.app.base.R;
import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.ui.BaseActivity2;
import com.garrerel.utility.Utility;

import java.math.BigDecimal;
import java.util.Locale;

public class Leg2 extends BaseActivity2 {

    private String mode;
    private Long duration;
    private Double distance;
    private String fromName;
    private String toName;

    /**
     * Leaves both names null.
     */
    public Leg2(String mode, Long duration, Double distance) {
        this.mode = mode;
        this.duration = duration;
        this.distance = distance;
    }

    /**
     * Both names must be non-null here, because toLowerCase is called on them without a check; the
     * setters accept null.
     */
    public Leg2(String mode, Long duration, Double distance, String fromName, String toName) {
        this.mode = mode;
        this.duration = duration;
        this.distance = distance;
        this.fromName = Utility.capitalizeString(fromName.toLowerCase());
        this.toName = Utility.capitalizeString(toName.toLowerCase());
    }

    /**
     * A null duration reads as 0 here, while getDurationText treats null as missing and returns
     * null.
     */
    public long getDuration() { return duration == null ? 0 : duration; }

    /**
     * Distance must not be null, since it is unboxed for the comparison. Above 1000 the value is
     * divided into km and rounded half up to one decimal, so 1250.0 gives "1.3". Otherwise it is
     * rounded to whole metres, so 999.6 gives "1000", still paired with "m" because the value is
     * not above 1000.
     */
    public String getDistanceText() {
        if (distance > 1000) {
            BigDecimal d = new BigDecimal(distance/1000);
            d = d.setScale(1, BigDecimal.ROUND_HALF_UP);
            return d.toString();
        }
        return String.valueOf(Math.round(distance));
    }

    public Double getDistance() { return this.distance; }

    /**
     * Uses the same above-1000 split as getDistanceText, so the number and the unit agree.
     */
    public String getDistanceUnit() {
        return distance > 1000 ? "km" : "m";
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

    /**
     * Spaced and underscored spellings of the shared modes map to the same drawable. Any other
     * non-null mode falls back to the walk drawable, and only a null mode gives 0.
     */
    public int getModeIcon() {
        if (mode != null) {
            switch (mode) {
                case "WALK":
                    return R.drawable.ic_icon_walk_bordered_holo;
                case "AUTO":
                case "SHARED AUTO":
                case "SHARED_AUTO":
                    return R.drawable.ic_icon_auto_bordered_holo;
                case "TAXI":
                case "SHARED TAXI":
                case "SHARED_TAXI":
                    return R.drawable.ic_icon_taxi_bordered_holo;
                default:
                    return R.drawable.ic_icon_walk_bordered_holo;
            }
        }

        return 0;
    }

    /**
     * Same mapping as getModeIcon, but with indicator drawables; the auto modes map to the
     * rickshaw indicator.
     */
    public int getModeIndicatorIcon() {
        if (mode != null) {
            switch (mode) {
                case "WALK":
                    return R.drawable.ic_indicator_mode_walk_holo;
                case "AUTO":
                case "SHARED AUTO":
                case "SHARED_AUTO":
                    return R.drawable.ic_indicator_mode_rickshaw_holo;
                case "TAXI":
                case "SHARED TAXI":
                case "SHARED_TAXI":
                    return R.drawable.ic_indicator_mode_taxi_holo;
                default:
                    return R.drawable.ic_indicator_mode_walk_holo;
            }
        }

        return 0;
    }

    /**
     * Same mapping again, using the white indicator drawables.
     */
    public int getModeWhiteIcon() {
        if (mode != null) {
            switch (mode) {
                case "WALK":
                    return R.drawable.ic_indicator_mode_walk_white;
                case "AUTO":
                case "SHARED AUTO":
                case "SHARED_AUTO":
                    return R.drawable.ic_indicator_mode_rickshaw_white;
                case "TAXI":
                case "SHARED TAXI":
                case "SHARED_TAXI":
                    return R.drawable.ic_indicator_mode_taxi_white;
                default:
                    return R.drawable.ic_indicator_mode_walk_white;
            }
        }

        return 0;
    }

    /**
     * Underscores become spaces, so SHARED_AUTO reads "SHARED AUTO"; a null mode gives an empty
     * string.
     */
    public String getModeLabel() {
        if(mode == null){
            return "";
        }
        else {
            return mode.replaceAll("_", " ");
        }
    }


    /**
     * @return readable duration of this leg in hours ( timetaken:  1 hr, 20 mins
     */
    public String getDurationText() {

        if (duration == null) {
            return null;
        }

        // Hours are whole hours, and minutes are what is left, rounded up when seconds remain.
        // 4830 s gives 1 hr, 1230 s left, 20 minutes plus a round-up for the 30 leftover seconds,
        // so "1 hr, 21 mins". The round-up is not carried into hours: 3599 s gives "60 mins".
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;

        //extra minute if seconds remain
        if (duration % 60 > 0) {
            minutes++;
        }

        // The hours part is left out when it is zero.
        return hours > 0 ?
                String.format(Locale.ENGLISH, "%d hr, %d mins", hours, minutes) :
                String.format(Locale.ENGLISH, "%d mins", minutes);
    }


    /**
     * A null duration gives an empty string here, unlike getDurationText, which returns null.
     */
    public String getDurationTimeText() {
        if (duration == null) {
            return "";
        }
        else {
            return TimeUtils.formatHours(duration);
        }

    }

    public String getDurationShortText() {
        if (duration == null) {
            return "";
        }
        else {
            return TimeUtils.formatMinutes(duration);
        }

    }

    /**
     * @return true if mode of leg is WALK or AUTO
     */
    public boolean isWalkOrAuto() {
        // Compares the label, in which underscores are already spaces, ignoring case, so "walk"
        // matches but SHARED_AUTO does not. getModeLabel never returns null, so the first check
        // always passes.
        return    getModeLabel() != null
                && (getModeLabel().equalsIgnoreCase("WALK") || getModeLabel().equalsIgnoreCase("AUTO"));

    }

    /**
     * Joins number and unit with a space, so 1250.0 gives "1.3 km"; a null distance fails inside
     * getDistanceText.
     */
    public String getDistanceWithUnit() {
        return   (getDistanceText() != null && getDistanceUnit() != null)
                ? String.format(Locale.ENGLISH, "%s %s", getDistanceText(), getDistanceUnit())
                : "";
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * Null clears the name; any other value is normalised the same way as in the constructor.
     */
    public void setFromName(String fromName) {
        this.fromName = fromName == null ? null : Utility.capitalizeString(fromName.toLowerCase());
    }

    public void setToName(String toName) {
        this.toName = toName == null ? null : Utility.capitalizeString(toName.toLowerCase());
    }


}
