/*
 * Pages plan results into two or three tabs: index 0 for rickshaw/cab plans, 1 for walk plans and
 * 2 for drive. getItem first reuses a fragment already in the FragmentManager under the
 * "android:switcher:<containerId>:<index>" tag. Otherwise it builds an NPlannerResultFragment from
 * the whole plan list for pages 0 and 1, or a drive fragment for page 2. getCount and getPageTitle
 * look only at the first Plan in the list. saveState returns null and every position is reported
 * as POSITION_NONE, so pages are rebuilt instead of restored or kept.
 */
package com.lanneno.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.crashlytics.android.Crashlytics;
import com.lanneno.model.Leg;
import com.lanneno.model.Plan;
import com.lanneno.model.Plans;
import com.lanneno.ui.NPlannerResultDriveFragment;
import com.lanneno.ui.NPlannerResultFragment;

import java.util.ArrayList;
import java.util.List;

public class PlannerResultPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Stays 0 unless the three-argument constructor is used. It is only used to build lookup tags.
     */
    private int containerId;
    private List<Plan> plans;

    public PlannerResultPagerAdapter(FragmentManager fm, List<Plan> plans) {
        super(fm);
        this.fragmentManager = fm;
        this.plans = plans;
    }

    public PlannerResultPagerAdapter(FragmentManager fm, List<Plan> plans, int containerId) {
        this(fm, plans);
        this.containerId = containerId;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment myFragment = null;
        String tag;
        // All three cases look up a fragment the same way and differ only in the log line. An
        // index outside 0..2 skips the lookup and goes straight to creation.
        switch (index) {
            case 0:
                tag = makeSwitcherTag(containerId, index);
                myFragment = fragmentManager.findFragmentByTag(tag);
                Crashlytics.log("PlannerResultPagerAdapter - Geting fragment for Auto/ Cab plans");
                break;
            case 1:
                tag = makeSwitcherTag(containerId, index);
                myFragment = fragmentManager.findFragmentByTag(tag);
                Crashlytics.log("PlannerResultPagerAdapter - Geting fragment for Walk plans");
                break;
            case 2:
                tag = makeSwitcherTag(containerId, index);
                myFragment = fragmentManager.findFragmentByTag(tag);
                Crashlytics.log("PlannerResultPagerAdapter - Geting fragment for Drive plans");
                break;
        }
        // The cast requires plans to be an ArrayList. Pages 0 and 1 share the same list and are
        // told apart by index.
        if (myFragment == null) {
            if (index != 2) {
                myFragment = NPlannerResultFragment.newInstance((ArrayList<Plan>) plans, index);
            } else {
                myFragment = NPlannerResultDriveFragment.getInstance();
            }
        }
        return myFragment;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no saved fragment states to restore later.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                // Page 0 is "RICKSHAW" when the first plan has auto-only options. Otherwise, if it
                // has auto-and-cab options, every leg of every option is scanned for mode "CAB".
                // If neither list has entries, the title stays null.
                if (plans != null && plans.get(0).getAutoOnly() != null && plans.get(0).getAutoOnly().size() > 0) {
                    title = "RICKSHAW";
                } else if (plans != null && plans.get(0).getAutoAndCab() != null
                        && plans.get(0).getAutoAndCab().size() > 0) {
                    boolean isCabAvailable = false;
                    for (int i = 0; i < plans.get(0).getAutoAndCab().size(); i++) {
                        for (int j = 0; j < plans.get(0).getAutoAndCab().get(i).getLegs().size(); j++) {
                            if (plans.get(0).getAutoAndCab().get(i).getLegs().get(j).getMode().equals("CAB")) {
                                isCabAvailable = true;
                                // This break leaves only the inner loop. The outer loop keeps
                                // going, but the flag stays true.
                                break;
                            }
                        }
                    }
                    if (isCabAvailable) {
                        title = "CAB";
                    } else {
                        title = "RICKSHAW";
                    }
                }
                break;
            case 1:
                title = "WALK";
                break;
            case 2:
                title = "DRIVE";
                break;
        }

        return title;
    }

    @Override
    public int getCount() {
        // Three pages only when the first plan has walk options and also auto-only or auto-and-cab
        // options. For example, walkOnly size 2, autoOnly empty and autoAndCab size 1 gives 3,
        // while an empty walkOnly gives 2. A non-null plan list must be non-empty, since get(0) is
        // called.
        return plans != null && plans.get(0).getWalkOnly() != null
                && plans.get(0).getWalkOnly().size() > 0 && ((plans.get(0).getAutoOnly() != null
                && plans.get(0).getAutoOnly().size() > 0) || (plans.get(0).getAutoAndCab() != null
                && plans.get(0).getAutoAndCab().size() > 0)) ? 3 : 2;
    }

    /**
     * For example, cid 7 and id 2 give "android:switcher:7:2".
     */
    private static String makeSwitcherTag(int cid, int id) {
        return "android:switcher:" + cid + ":" + id;
    }
}
