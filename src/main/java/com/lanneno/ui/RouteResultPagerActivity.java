/*
 * A Fragment that pages through TRFRoute objects taken from the host activity's intent. It uses a
 * TrfRoutePagerAdapter in a ViewPager, opens at the index in "TRF_ROUTE_AT" and calls the host's
 * showRouteAt on each page change. The host must be an AppCompatActivity for the title in onCreate
 * and a TRFMapActivity for the adapter and the page callbacks. Without a route list in the intent,
 * the fragment removes itself and shows a blank view.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanneno.R;
import com.garrerel.model.TRFRoute;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

public class RouteResultPagerActivity extends Fragment {

	private TrfRoutePagerAdapter pagerAdapter;
	private ArrayList<TRFRoute> routes;
	private int initialRouteIndex;
	private boolean openUserPost;
	/**
	 * The ViewPager keeps up to three pages on each side of the current one alive.
	 */
	public final int offscreenPageLimit = 3;

	ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Everything, including super.onCreate, sits inside the try, so a failed cast or
		// action-bar call is printed and creation continues.
		try {
			super.onCreate(savedInstanceState);
			String nextBarTitle = "Routes";
			final SpannableString s = new SpannableString(nextBarTitle);
			Utility.addActionBar(((AppCompatActivity) getActivity()).getSupportActionBar(),
					s);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_route_pager, container, false);

		// Transfer input
		routes = ((ArrayList<TRFRoute>) getActivity().getIntent().getSerializableExtra(
				"TRF_ROUTE_LIST"));
		// With no route list, the removal is committed and a blank view is returned, so no pager
		// or adapter is set up.
		if (routes == null) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			return new View(getActivity());
		}
		// An absent extra gives index 0 and false.
		initialRouteIndex = getActivity().getIntent().getIntExtra("TRF_ROUTE_AT", 0);
		openUserPost = getActivity().getIntent().getBooleanExtra("OPEN_USER_POST", false);
		pager = (ViewPager) view.findViewById(R.id.trfpager);
		pager.setOffscreenPageLimit(offscreenPageLimit);
		FragmentManager fm = getActivity().getSupportFragmentManager();

		// loadRoutes receives the routes and the OPEN_USER_POST flag in this bundle, and the
		// adapter's constructor receives the map activity.
		Bundle bundle = new Bundle();
		bundle.putSerializable("TRF_ROUTE_LIST", routes);
		bundle.putBoolean("OPEN_USER_POST", openUserPost);
		// This cast has no guard, so any other host type fails here.
		TRFMapActivity mapActivity = (TRFMapActivity) getActivity();

		pagerAdapter = new TrfRoutePagerAdapter(fm, mapActivity);
		pagerAdapter.loadRoutes(bundle);

		pager.setAdapter(pagerAdapter);
		// Set after the adapter so the index refers to pages that are already loaded.
		pager.setCurrentItem(initialRouteIndex);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Forwards each selected index to the map activity. Exceptions, such as a null
				// activity after detach, are swallowed.
				try {
					((TRFMapActivity) getActivity()).showRouteAt(position);
				} catch (Exception e) {

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		return view;
	}
}
