/*
 * Describes a route leg for a plan list, built from a TransportMode, a route name, a stop count,
 * transfers and mode options. Its time texts are formatted from the stop count. It keeps an
 * expanded flag that onExpandClick toggles and announces through data binding.
 */
package com.ralrobex.lanneno.planner.route;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.app.base.BR;
import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.leg.ModeOption;

import java.util.List;

public class RouteLeg extends Leg2 {

    private boolean expanded;
    private boolean direct;
    private String routeName;
    private Integer stopCount;
    private Integer transfers;
    /**
     * Only filled by copying the constructor list; the instance itself is kept, so subclasses and
     * bindings share one list.
     */
    private ObservableList<ModeOption> options = new ObservableArrayList<>();
    private TransportMode domainLeg;

    /**
     * domainLeg must not be null, because getModeName is called on it before anything else; a null
     * stopCount is passed up as 0.
     */
    public RouteLeg(TransportMode domainLeg,
                    boolean direct,
                    String routeName,
                    Integer stopCount,
                    Integer transfers,
                    List<ModeOption> modeOptions) {

        // the stop count stands in for the leg's duration, distance is zero
        super(domainLeg.getModeName(), stopCount != null ? new Long(stopCount) : 0L, 0.0);

        this.domainLeg = domainLeg;

        this.direct = direct;
        this.routeName = routeName;
        this.stopCount = stopCount;
        this.transfers = transfers;

        if(modeOptions != null) {
            options.clear();
            options.addAll(modeOptions);
        }
    }

    public boolean isDirect() {
        return direct;
    }

    public String getRouteName() {
        return routeName;
    }

    /**
     * Null reads as 0, so the formatting methods below always get a number.
     */
    public Integer getStopCount() {
        return stopCount != null ? stopCount : 0;
    }

    public Integer getTransfers() {
        return transfers;
    }

    public ObservableList<ModeOption> getOptions() {
        return options;
    }

    @Override
    public String getDurationText() {
        return super.getDurationText();
    }

    /**
     * Formats the stop count rather than Leg2's duration field, so a later setDuration does not
     * change this text.
     */
    public String getTimeText() {
        return TimeUtils.formatHours(getStopCount());
    }

    /**
     * Like getTimeText, this uses the stop count and ignores Leg2's null-duration handling.
     */
    @Override
    public String getDurationShortText() {
        return TimeUtils.formatMinutes(getStopCount());
    }

    public int getIconRes() {
        return BR.item;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Flips the flag and notifies BR.expanded so bound views can react; the View argument is not
     * read.
     */
    public void onExpandClick(View v) {
        expanded = !expanded;
        notifyPropertyChanged(BR.expanded);
    }

}
