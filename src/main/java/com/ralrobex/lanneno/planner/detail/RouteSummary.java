/*
 * Holds one planned option and turns it into duration texts for data binding. The option is an
 * optional first and last leg picker, the journeys between them, a note and two offsets.
 * recalculateTotals sums the journey durations, asks both leg helpers for a minimum and maximum
 * cost, then notifies the bound duration properties. The duration getters only read those cached
 * totals, so they stay at zero until a recalculation runs, and getFirstLeg and getLastLeg each
 * trigger one. onClick hands the offsets to a SelectionListener, and LegCallback is the hook a leg
 * picker uses to report a chosen item.
 */
package com.ralrobex.lanneno.planner.detail;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;

import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.lanneno.res.app.BR;
import com.ralrobex.ui.BaseActivity2;

import java.util.List;

/**
 * Modeled value for an option.
 */

public class RouteSummary extends BaseActivity2 {
    private int startOffset = -1;
    private int endOffset = -1;
    private ObservableList<RouteDetails2> departures;
    private ObservableList<RouteDetails2> arrivals;
    private JourneyPicker firstLeg;
    private JourneyPicker lastLeg;
    private String note;

    /**
     * Cached totals in the units returned by getDuration. Only recalculateTotals and the two leg
     * helpers write them; the text, label and equality getters only read them.
     */
    private long departureTotal = 0, arrivalTotal = 0, firstMinTotal = 0, firstMaxTotal = 0, lastMinTotal = 0, lastMaxTotal = 0;
    private SelectionListener listener;

    /**
     * startOffset is assigned from the endOffest argument and endOffset from offset, so
     * getStartOffset returns the value passed as endOffest. Both observable lists receive every
     * element of journeys, so journeys must not be null.
     */
    public RouteSummary(SelectionListener listener, int offset, int endOffest, JourneyPicker firstLeg, List<RouteDetails2> journeys, JourneyPicker lastLeg, String note) {
        departures = new ObservableArrayList<>();
        arrivals = new ObservableArrayList<>();
        this.startOffset = endOffest;
        this.endOffset = offset;
        this.listener = listener;
        this.firstLeg = firstLeg;
        this.arrivals.addAll(journeys);
        this.departures.addAll(journeys);
        this.lastLeg = lastLeg;
        this.note = note;
    }

    /**
     * Rebuilds every cached total from scratch. Example: two routes of 20 and 30 whose journeys
     * are 5 and null give departureTotal 50 and arrivalTotal 55.
     */
    public void recalculateTotals() {
        departureTotal = 0;
        for (RouteDetails2 route : getDepartures()) {
            departureTotal += route.getDuration();
        }

        arrivalTotal = 0;
        for (RouteDetails2 route : getArrivals()) {
            arrivalTotal += route.getDuration();
            arrivalTotal += route.getJourney() != null ? route.getJourney().getDuration() : 0;
        }

        computeFirstLegCosts();
        computeLastLegCosts();
        notifyPropertyChanged(BR.maxDurationAltLabel);
        notifyPropertyChanged(BR.maxDurationLabel);
        notifyPropertyChanged(BR.maxDurationText);
        notifyPropertyChanged(BR.maxDurationLabel);
        notifyPropertyChanged(BR.maxDurationAltText);
        notifyPropertyChanged(BR.durationEqual);

        notifyPropertyChanged(BR.minDurationAltLabel);
        notifyPropertyChanged(BR.minDurationAltText);

        notifyPropertyChanged(BR.minDurationAltLabel);
        notifyPropertyChanged(BR.minDurationLabel);


    }

    /**
     * A selection on the picker itself fixes both bounds to its duration. Otherwise every item
     * flagged selected is added to both bounds, and only when none is flagged do the smallest and
     * largest unselected durations become the bounds. Example: unselected items of 10, 4 and 7
     * give a minimum of 4 and a maximum of 10.
     */
    private void computeFirstLegCosts() {
        firstMinTotal = 0;
        firstMaxTotal = 0;

        if (firstLeg == null) {
            return;
        }
        if (firstLeg.getSelected() != null) {
            firstMinTotal += firstLeg.getSelected().getDuration();
            firstMaxTotal += firstLeg.getSelected().getDuration();
        } else {
            boolean legSelected = false;
            long minLeg = 0, maxLeg = 0;
            for (JourneyItem item : firstLeg.getItems()) {
                if (item.isSelected()) {
                    firstMinTotal += item.getDuration();
                    firstMaxTotal += item.getDuration();
                    legSelected = true;
                } else {
                    // Zero doubles as the unset marker, so an item with duration 0 is replaced by
                    // whichever item is compared next.
                    if (minLeg == 0 || item.getDuration() < minLeg) {
                        minLeg = item.getDuration();
                    }

                    if (maxLeg == 0 || item.getDuration() > maxLeg) {
                        maxLeg = item.getDuration();
                    }
                }
            }

            if (!legSelected) {
                firstMinTotal += minLeg;
                firstMaxTotal += maxLeg;
            }

        }


    }

    private void computeLastLegCosts() {
        // This return comes before the reset below, so with a null last leg lastMinTotal and
        // lastMaxTotal keep the values from any earlier call.
        if (lastLeg == null) {
            return;
        }

        lastMinTotal = 0;
        lastMaxTotal = 0;
        if (lastLeg.getSelected() != null) {
            lastMinTotal += lastLeg.getSelected().getDuration();
            lastMaxTotal += lastLeg.getSelected().getDuration();
        } else {
            boolean legSelected = false;
            long minLeg = 0, maxLeg = 0;
            for (JourneyItem item : lastLeg.getItems()) {
                if (item.isSelected()) {
                    lastMinTotal += item.getDuration();
                    lastMaxTotal += item.getDuration();
                    legSelected = true;
                } else {
                    if (minLeg == 0 || item.getDuration() < minLeg) {
                        minLeg = item.getDuration();
                    }

                    if (maxLeg == 0 || item.getDuration() > maxLeg) {
                        maxLeg = item.getDuration();
                    }
                }
            }

            if (!legSelected) {
                lastMinTotal += minLeg;
                lastMaxTotal += maxLeg;
            }
        }

    }


    /**
     * Recalculates all totals and fires the duration notifications before returning, so every call
     * has that side effect; getLastLeg does the same.
     */
    public JourneyPicker getFirstLeg() {
        recalculateTotals();
        return firstLeg;
    }

    public ObservableList<RouteDetails2> getDepartures() {
        return departures;
    }

    public ObservableList<RouteDetails2> getArrivals() {
        return arrivals;
    }

    public JourneyPicker getLastLeg() {
        recalculateTotals();
        return lastLeg;
    }

    /**
     * Shortest estimate over the departures: both legs at their minimum plus departureTotal.
     */
    public String getMinDurationText() {

        return TimeUtils.formatHours(firstMinTotal + departureTotal + lastMinTotal);
    }

    /**
     * Uses the minimum leg costs with arrivalTotal, which also counts each route's journey.
     */
    public String getMaxDurationText() {
        return TimeUtils.formatHours(firstMinTotal + arrivalTotal + lastMinTotal);
    }

    /**
     * Both legs at their maximum with departureTotal.
     */
    public String getMinDurationAltText() {
        return TimeUtils.formatHours(firstMaxTotal + departureTotal + lastMaxTotal);
    }

    public String getMaxDurationAltText() {
        return TimeUtils.formatHours(firstMaxTotal + arrivalTotal + lastMaxTotal);
    }


    /**
     * The two plain labels swap a null result for "0"; the two Alt labels below return whatever
     * formatMinutes gives, null included.
     */
    public String getMinDurationLabel() {
        String result = TimeUtils.formatMinutes(firstMinTotal + departureTotal + lastMinTotal);
        return result == null ? "0" : result;
    }

    public String getMaxDurationLabel() {
        String result = TimeUtils.formatMinutes(firstMinTotal + arrivalTotal + lastMinTotal);
        return result == null ? "0" : result;
    }

    public String getMinDurationAltLabel() {
        return TimeUtils.formatMinutes(firstMaxTotal + departureTotal + lastMaxTotal);
    }

    public String getMaxDurationAltLabel() {
        return TimeUtils.formatMinutes(firstMaxTotal + arrivalTotal + lastMaxTotal);
    }


    /**
     * departureTotal sits on both sides, so this is true exactly when firstMinTotal + lastMinTotal
     * equals firstMaxTotal + lastMaxTotal, for example when each leg has a selection or a single
     * candidate.
     */
    public boolean isDurationEqual() {
        return firstMinTotal + departureTotal + lastMinTotal == firstMaxTotal + departureTotal + lastMaxTotal;
    }

    public boolean isMaxDurationEqual() {
        return firstMinTotal + arrivalTotal + lastMinTotal == firstMaxTotal + arrivalTotal + lastMaxTotal;
    }


    /**
     * Reads the header text of firstLeg directly, so it needs a non-null first leg;
     * isLastLegMissing needs the same of lastLeg.
     */
    public boolean isFirstLegMissing() {
        return firstLeg.getHeaderText() == null;
    }

    public boolean isLastLegMissing() {
        return lastLeg.getHeaderText() == null;
    }

    public String getNote() {
        return note;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    /**
     * Does nothing without a listener.
     */
    public void onClick(View view) {
        if (listener != null) {
            listener.onOffsetsChanged(getEndOffset(), getStartOffset());
        }
    }

    /**
     * Implemented by the results presenter, which registers itself on each leg picker through
     * setEndCallback and updates the first or last row when an item is chosen.
     */
    public interface LegCallback {
        void onLegSelected(JourneyItem detail);
    }

    public interface SelectionListener {
        void onAvailabilityChanged(boolean canLoadMore);

        void onOffsetsChanged(int endOffset, int startOffset);
    }

}
