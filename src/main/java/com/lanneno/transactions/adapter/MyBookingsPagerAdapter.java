/*
 * Supplies a ViewPager with one bookings fragment per entry in the tab list, in list order.
 * getItem and getCurrentFragment first look for a fragment already added under the tag
 * FragmentPagerAdapter builds from the pager id and position. They create a new fragment only when
 * none is found. The current-bookings tab gets its own fragment type, and every other tab gets the
 * all-bookings fragment.
 */
package com.lanneno.transactions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanneno.transactions.ui.AllBookingsFragment;
import com.lanneno.transactions.ui.CurrentBookingsFragment;
import com.lanneno.transactions.utils.MyBookingsConstants.TransactionHistoryTabs;

import java.util.List;

/**
 * Pager adapter for the bookings tabs.
 * Depending on the tabs list, various types of fragments will be provided.
 */
public class MyBookingsPagerAdapter extends FragmentPagerAdapter {
    private final List<TransactionHistoryTabs> tabs;

    private FragmentManager mFragmentManager;
    /**
     * Must be the id of the ViewPager this adapter is attached to, because the lookup tags are
     * built from it.
     */
    private int pagerId;

    public MyBookingsPagerAdapter(final FragmentManager fragmentManager, final List<TransactionHistoryTabs> tabs,
            final int pagerId) {
        super(fragmentManager);
        this.tabs = tabs;
        this.mFragmentManager = fragmentManager;
        this.pagerId = pagerId;
    }

    @Override
    public Fragment getItem(final int position) {
        final Fragment fragment;
        String fragmentTag = makeFragmentName(pagerId, position);
        Fragment currentFragment = mFragmentManager.findFragmentByTag(fragmentTag);
        if(currentFragment == null) {
            switch (tabs.get(position)) {
                case CURRENT_BOOKINGS:
                    fragment = CurrentBookingsFragment.newInstance(TransactionHistoryTabs.CURRENT_BOOKINGS);
                    break;
                default:
                    fragment = AllBookingsFragment.newInstance(TransactionHistoryTabs.ALL_BOOKINGS);
                    break;
            }
        }else{
            fragment = currentFragment;
        }
        return fragment;
    }

    public Fragment getCurrentFragment(final TransactionHistoryTabs transactionHistoryTab){

        final Fragment fragment;
        // A tab missing from the list gives index -1, whose tag matches no fragment, so a new
        // instance that is not in the manager is returned. With pager id 7 and index 1, the tag is
        // "android:switcher:7:1".
        String fragmentTag = makeFragmentName(pagerId, tabs.indexOf(transactionHistoryTab));
        Fragment currentFragment = mFragmentManager.findFragmentByTag(fragmentTag);
        if(currentFragment == null) {
            switch (transactionHistoryTab) {
                case CURRENT_BOOKINGS:
                    fragment = CurrentBookingsFragment.newInstance(TransactionHistoryTabs.CURRENT_BOOKINGS);
                    break;
                default:
                    fragment = AllBookingsFragment.newInstance(TransactionHistoryTabs.ALL_BOOKINGS);
                    break;
            }
        }else{
            fragment = currentFragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        final String pageTitle;

        // Titles follow the same split as the fragments: any tab other than current bookings is
        // titled as all bookings.
        switch (tabs.get(position)) {
            case CURRENT_BOOKINGS:
                pageTitle = TransactionHistoryTabs.CURRENT_BOOKINGS.getTitle().toString();
                break;
            default:
                pageTitle = TransactionHistoryTabs.ALL_BOOKINGS.getTitle().toString();
                break;
        }

        return pageTitle;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(final int position) {
        // Item ids stay equal to positions, which the tags built by makeFragmentName rely on.
        return super.getItemId(position);
    }

    private static String makeFragmentName(int viewPagerId, int index)
    {
        return "android:switcher:" + viewPagerId + ":" + index;
    }
}
