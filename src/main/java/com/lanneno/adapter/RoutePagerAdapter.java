/*
 * Supplies the pages of the route ViewPager and keeps them in step with new data. Each setter
 * stores its data in fields and, when that page's fragment already exists, pushes the data
 * straight into it. getItem reads the same fields when the pager first creates a page, so a page
 * built later still starts with the latest data. Existing fragments are found through the
 * FragmentManager by the tag FragmentPagerAdapter gives them, which assumes the pager's view id is
 * R.id.pager. getCount reports two pages, so the pager requests only positions 0 and 1.
 */
package com.lanneno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.model.Alert;
import com.lanneno.ui.RouteAlertsFragment;
import com.lanneno.ui.RouteArrivalFragmentV2;
import com.lanneno.ui.RouteStopsFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter providing the arrival, stops and alerts fragments to the route ViewPager
 * 
 */
public class RoutePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<Itinerary> itineraries;
    private Itinerary itinerary;
    private Stop selectedStop;

    private List<Alert> alerts;

    private List<Stop> stops;
    private int stopIndex;
    private boolean withTime;
    private int arrivalIndex;
    private boolean arrivalFlag;
    String arrivalQuery;

    public RoutePagerAdapter(FragmentManager fm, boolean withTime) {
        super(fm);

        this.fragmentManager = fm;
        this.withTime = withTime;
    }

    public RoutePagerAdapter(FragmentManager fm, List<Itinerary> itineraries, Itinerary itinerary, boolean withTime) {
        super(fm);

        this.fragmentManager = fm;
        this.withTime = withTime;
        this.itineraries = itineraries;
        this.itinerary = itinerary;

    }

    /**
     * The pager calls this only when no fragment exists yet under the page's tag; data that
     * arrives later reaches the page through the setters, not through this method.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
        case 0:
            // Index, plus-sign flag and query come from the last setArrivalDataWithIndex call, or
            // are 0, false and null if that was never called.
            fragment = RouteArrivalFragmentV2.newInstanceWithDayTrips((ArrayList) itineraries, itinerary, selectedStop,arrivalIndex,arrivalFlag,arrivalQuery);
            break;

        case 1:
            fragment = RouteStopsFragmentV2.newInstance((ArrayList) stops, stopIndex);
            break;

        case 2:
            fragment = RouteAlertsFragment.newInstance();
            break;

        default:
            fragment =RouteArrivalFragmentV2.newInstance(null, null, null);

        }

        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;

        switch (position) {
        case 0:
            title = "ARRIVAL TIME";
            break;

        case 1:
            title = "STOPS";
            break;

        case 2:
            title = "ALERTS";
            break;

        default:
            title = "ERROR";
        }

        return title;
    }

    @Override
    public int getCount() {
        // Only the arrival and stops pages are shown
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Unlike setArrivalDataWithIndex, this leaves arrivalIndex, arrivalFlag and arrivalQuery
     * unchanged, and withTime goes only to an existing fragment, not into a field.
     */
    public void setArrivalData(List<Itinerary> itineraries, Itinerary itinerary, boolean withTime, Stop selectedStop, String query) {

        this.itineraries = itineraries;
        this.itinerary = itinerary;
        this.selectedStop = selectedStop;

        RouteArrivalFragmentV2 fragment = (RouteArrivalFragmentV2) getFragmentAt(0);
        if(fragment != null) {
            fragment.setItineraries(this.itineraries, this.itinerary, withTime, query);
            fragment.setBoardingStop(this.selectedStop);
        }

    }
    
    public void setArrivalDataWithIndex(List<Itinerary> itineraries, Itinerary itinerary, Stop selectedStop, int index, boolean addPlusSign, String query) {

        this.itineraries = itineraries;
        this.itinerary = itinerary;
        this.selectedStop = selectedStop;
        this.arrivalIndex = index;
        this.arrivalFlag = addPlusSign;
        this.arrivalQuery = query;

        RouteArrivalFragmentV2 fragment = (RouteArrivalFragmentV2) getFragmentAt(0);
        if(fragment != null) {
            fragment.setItinerariesWithDayTrips(this.itineraries, this.itinerary, index, addPlusSign,query);
            fragment.setBoardingStop(this.selectedStop);
        }

    }

    public void setStops(List<Stop> stops, int currentStopIndex) {

        this.stops = stops;
        this.stopIndex = currentStopIndex;

        // A null result means the stops page has not been created yet; the stored fields then
        // reach it through getItem.
        RouteStopsFragmentV2 fragment = (RouteStopsFragmentV2) getFragmentAt(1);
        if(fragment != null) {
            fragment.setStops(this.stops, this.stopIndex);

        }

    }

    public void setAlerts(List<Alert> alerts) {

        this.alerts = alerts;

        // Finds a fragment only if one was added under position 2's tag.
        RouteAlertsFragment fragment = (RouteAlertsFragment) getFragmentAt(2);
        if(fragment != null) {
            fragment.setAlerts(alerts);
        }

    }

    /**
     * Matches the tag FragmentPagerAdapter gives each fragment it adds, built from the container's
     * view id and the item id; getItemId keeps the default, so the item id equals the position.
     */
    private static String makeFragmentTag(int viewId, int position) {
        return "android:switcher:"+viewId+":"+position;
    }

    public Fragment getFragmentAt(int position) {
        String tag = makeFragmentTag(R.id.pager, position);

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment;
    }

}
