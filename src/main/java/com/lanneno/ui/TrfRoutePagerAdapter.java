/*
 * Pager adapter that creates one TRFFragment per route, taking the routes from a Bundle passed to
 * loadRoutes. Each page gets its index, its route and the open-user-post flag as arguments.
 * loadRoutes must be called before paging starts, because getItem reads the routes list and
 * appends to the fragments list that loadRoutes creates.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrerel.model.TRFRoute;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

public class TrfRoutePagerAdapter extends FragmentPagerAdapter {

    private Bundle arguments;
    private FragmentActivity activity;
    /**
     * The fragments list is created in loadRoutes. It collects every fragment getItem returns, so
     * a page that is created again is added again.
     */
    private ArrayList<TRFFragment> fragments = null;
    private ArrayList<TRFRoute> routes;
    /**
     * This field is public and is what getCount reports. It starts at 0 and changes only in
     * loadRoutes.
     */
    public int pageCount;
    private boolean openUserPost;

    public TrfRoutePagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        TRFFragment frag = new TRFFragment(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("current_page", position);
        // Position indexes routes directly, so getCount must not exceed routes.size(). loadRoutes
        // keeps the two equal.
        bundle.putSerializable("TRF_ROUTE", routes.get(position));
        bundle.putBoolean("OPEN_USER_POST", openUserPost);

        frag.setArguments(bundle);
        fragments.add(frag);

        return frag;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public void loadRoutes(Bundle arguments) {
        this.arguments = arguments;

        this.routes = (ArrayList<TRFRoute>) this.arguments
                .getSerializable("TRF_ROUTE_LIST");
        this.openUserPost = this.arguments.getBoolean("OPEN_USER_POST", false);
        this.fragments = new ArrayList<>();
        // If routes is null and Utility.currentCityId is -1, pageCount keeps its previous value.
        // Otherwise it is the route count, or 0 when there is no list.
        if (routes != null || Utility.currentCityId != -1) {
            if (routes != null)
                pageCount = routes.size();
            else
                pageCount = 0;
        }
    }
}
