/*
 * Serves a fixed set of pre-built ListViews as the pages of a ViewPager, one per transport tab,
 * with the titles list supplying each page's title and tab icon by the same index. A page is shown
 * by adding its ListView to the container and using that view as the page key, and is removed
 * again in destroyItem so it can be added back later.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.ui.utils.IconProvider;

import java.util.ArrayList;

/**
 * The adapter for maintaining the different pages for each tab, eg Bus, Rail, Metro
 * 
 * 
 */
public class TabPagerAdapter extends PagerAdapter implements IconProvider {

    private ArrayList<ListView> listViews;
    private ArrayList<String> titles;
    private Context context;

    /**
     * Constructor for {@link TabPagerAdapter}.
     * 
     * @param context
     * @param listViews
     * @param titles
     */
    public TabPagerAdapter(Context context, ArrayList<ListView> listViews, ArrayList<String> titles) {
        this.context = context;
        this.listViews = listViews;
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // listViews and titles must have the same length and order, since position indexes both.
        ListView listView = listViews.get(position);
        // The ListView must not already have a parent; destroyItem removing it is what lets the
        // same view be added again, since Android throws IllegalStateException when adding a view
        // that still has one.
        container.addView(listView);
        return listView;
    }

    @Override
    public int getIconRes(int index) {
        String currentTitle = titles.get(index);
        // Titles match exactly and case-sensitively; "Bus" or an unlisted mode such as "FERRY"
        // returns 0, which is not a drawable id.
        if (currentTitle.equals("BUS")) {
            return R.drawable.ic_indicator_mode_bus_holo;
        } else if (currentTitle.equals("RAIL")) {
            return R.drawable.ic_indicator_mode_train_holo;
        } else if (currentTitle.equals("MONORAIL")) {
            return R.drawable.ic_indicator_mode_mono_holo;
        } else if (currentTitle.equals("TRAM")) {
            return R.drawable.ic_indicator_mode_tram_holo;
        } else if (currentTitle.equals("METRO")) {
            return R.drawable.ic_indicator_mode_metro_holo;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return listViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the ListView itself, so a page view matches only
        // its own key.
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
