/*
 * Gathers navigation helpers for the home screen. They start background sync and city setup, check
 * whether a city is supported and enabled, choose landing options for a city, load city data,
 * parse push types and swap fragments in the home container. Most methods cast the given Context
 * to Activity, so they need an Activity. showFragment sets the title and refreshes the drawer
 * adapter, then delegates to switchFragment, which picks the kind of transaction from the
 * adapter's selected position.
 */
package com.lanneno.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.R;
import com.lanneno.adapter.DrawerSettingsAdapter;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.model.PushResponse;
import com.lanneno.utils.CityMapUtils;
import com.lanneno.utils.Enums;
import com.lanneno.utils.SupportedCity;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.manager.common.SyncWebCallService;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigator {
    private final Context context;

    public HomeNavigator(Context context) {
        this.context = context;
    }

    /**
     * Starts the sync service, then gives the access-provider singleton its context before
     * setupCity runs.
     */
    public static void initGarrerel(Context context) {
        context.startService(new Intent(context, SyncWebCallService.class));
        GarrerelAccessProvider accessProvider = GarrerelAccessProvider.getInstance();
        accessProvider.setContext(context);
        accessProvider.setupCity();
    }

    /**
     * Returns an uncommitted transaction with the close transition set; the caller adds operations
     * and commits it.
     */
    public static FragmentTransaction beginOpenTransaction(Context context) {
        FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        return transaction;
    }

    /**
     * A null city is rejected here before it reaches isSupportedCity.
     */
    public boolean isKnownCity(String city) {
        return city != null && isSupportedCity(city);
    }

    /**
     * Compares against every SupportedCity name case-insensitively and accepts a match only if
     * that entry is enabled. A name that matches only disabled entries gives false.
     */
    public static boolean isSupportedCity(String city) {
        for (SupportedCity c : SupportedCity.values()) {
            if (c.getCityName().equalsIgnoreCase(city) && c.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    public List<Enums.LandingType> getLandingTypes(Context context) {
        return getLandingTypes(CityMapUtils.getCurrentCityName(context, ""));
    }

    /**
     * A known city gets BOOK_RECHARGE followed by PLAN_ROUTE. Any other city, including null, gets
     * PLAN_ROUTE alone.
     */
    public List<Enums.LandingType> getLandingTypes(String city) {
        List<Enums.LandingType> list = new ArrayList<>();
        if (isKnownCity(city)) {
            list.add(Enums.LandingType.BOOK_RECHARGE);
            list.add(Enums.LandingType.PLAN_ROUTE);
        } else {
            list.add(Enums.LandingType.PLAN_ROUTE);
        }
        return list;
    }

    public List<City> loadCities(Context context, String defaultCity) {
        // The current city is read with the given default city as fallback.
        String city = CityMapUtils.getCurrentCityName(context, defaultCity);
        return ScheduleLoader.loadCities(context, city, DownloadTask.formatVersion);
    }

    public int parsePushType(PushResponse pushResponse) {
        // Defaults to 1 when the push type is not an integer. Integer.parseInt also throws
        // NumberFormatException for null, so a missing type gives 1 as well.
        int pushType = 1;
        try {
            pushType = Integer.parseInt(pushResponse.getPushtype());
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return pushType;
    }

    public void showFragment(Context context, DrawerSettingsAdapter adapter, Fragment fragment, String tag) {
        TextView title = (TextView) ((Activity) context).findViewById(R.id.title);
        title.setText(tag);
        adapter.notifyDataSetChanged();
        switchFragment(context, adapter, fragment, tag);
    }

    public void switchFragment(Context context, DrawerSettingsAdapter adapter, Fragment fragment, String tag) {
        FrameLayout frameLayout = (FrameLayout) ((Activity) context).findViewById(R.id.frag_container_home);

        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Positions 1 and 2 replace whatever the container holds. Every other position uses the
        // open transition and adds the fragment on top, skipping the add when the fragment is null
        // or already added.
        switch (adapter.getSelectedPosition()) {
            case 1:
            case 2:
                transaction.replace(frameLayout.getId(), fragment, tag);
                break;
            default:
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (fragment != null && !fragment.isAdded()) {
                    transaction.add(frameLayout.getId(), fragment, tag);
                }

                break;
        }
        // Every switch goes on the back stack so Back reverses it, including a default-branch
        // transaction that added nothing.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
