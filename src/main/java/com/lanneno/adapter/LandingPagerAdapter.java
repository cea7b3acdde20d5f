/*
 * Supplies the landing tabs of a fragment pager from an ordered list of landing types.
 * BOOK_RECHARGE maps to a BookRechargeFragment that receives the landing source, and any other
 * type maps to a TravelPlannerFragment in PLAN_ROUTE mode. Before creating a fragment, both
 * getItem and getFragmentForType look in the fragment manager under the tag the pager gives its
 * pages. This lets a fragment that already exists, for example one restored after the activity is
 * recreated, be returned instead of a duplicate. Titles and icons are derived from the same list,
 * by position.
 */
package com.lanneno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanneno.R;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.home.BookRechargeFragment;
import com.lanneno.ui.home.TravelPlannerFragment;
import com.lanneno.ui.utils.IconProvider;
import com.lanneno.utils.Enums;

import java.util.List;

public class LandingPagerAdapter extends FragmentPagerAdapter implements
		IconProvider {

	private final List<Enums.LandingType> landingTypes;
	private FragmentManager fragmentManager;
	private int containerId;
	private String landingSource;

	public LandingPagerAdapter(FragmentManager fm,
			List<Enums.LandingType> landingTypes, int containerId,
			String landingSource) {
		super(fm);
		this.landingTypes = landingTypes;
		fragmentManager = fm;
		this.containerId = containerId;
		this.landingSource = landingSource;
	}

	@Override
	public Fragment getItem(int position) {
		// The tag mirrors the name FragmentPagerAdapter gives the fragments it adds. For a
		// container id of 7 at position 1, it is "android:switcher:7:1".
		String name = makeFragmentTag(containerId, position);
		Fragment fragment = fragmentManager.findFragmentByTag(name);
		if (fragment == null) {
			switch (landingTypes.get(position)) {
			case BOOK_RECHARGE:
				fragment = BookRechargeFragment
						.newInstance(Enums.LandingType.BOOK_RECHARGE, landingSource);
				break;
			default:
				fragment = TravelPlannerFragment
						.newInstance(Enums.LandingType.PLAN_ROUTE);
				break;
			}
		}
		return fragment;
	}

	public Fragment getFragmentForType(Enums.LandingType landingType) {
        // If the type is absent from the list, indexOf gives -1, and the tag ends in ":-1". The
        // lookup then misses, so a new fragment that is not attached to the pager is returned.
        String name = makeFragmentTag(containerId, landingTypes.indexOf(landingType));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            switch (landingType) {
                case BOOK_RECHARGE:
                    fragment = BookRechargeFragment
                            .newInstance(Enums.LandingType.BOOK_RECHARGE, landingSource);
                    break;
                default:
                	fragment = TravelPlannerFragment
							.newInstance(Enums.LandingType.PLAN_ROUTE);
                    break;
            }
        }
        return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		// Every type other than BOOK_RECHARGE is given the PLAN_ROUTE title, matching the fragment
		// choice in getItem.
		switch (landingTypes.get(position)) {
		case BOOK_RECHARGE:
			title = Enums.LandingType.BOOK_RECHARGE.getTitle().toString();
			break;
		default:
			title = Enums.LandingType.PLAN_ROUTE.getTitle().toString();
			break;
		}
		return title;
	}

	@Override
	public int getCount() {
		return landingTypes.size();
	}

	@Override
	public long getItemId(int position) {
		// Kept as the default, which returns the position, so the id is also the position part of
		// the fragment tag.
		return super.getItemId(position);
	}

	@Override
	public int getIconRes(int position) {
		// Returns 0, meaning no icon, for an empty list or for a type that is neither of the two
		// handled ones.
		if (!CommonUtils.isEmpty(landingTypes)) {
			if (landingTypes.get(position) == Enums.LandingType.BOOK_RECHARGE) {
				return R.drawable.selector_bookrecharge;
			} else if (landingTypes.get(position) == Enums.LandingType.PLAN_ROUTE) {
				return R.drawable.selector_plan;
			}
		}
		return 0;
	}

	private static String makeFragmentTag(int viewPagerId, int fragmentPosition) {
		return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
	}
}
