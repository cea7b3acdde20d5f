/*
 * Onboarding screen for BEST m-tickets: a ViewPager of three image pages with a circle indicator.
 * A Next button shows on every page but the last, where a Book Now button replaces it. Book Now
 * and the toolbar dismiss icon both record onboarding as visited in shared preferences, then open
 * TicketHomeActivity for the BEST agency and close this screen. Back only closes it without
 * recording the visit. Every exit and each Next click sends CleverTap analytics carrying the
 * 1-based screen number.
 */
package com.lanneno.agency.best.mticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.adapter.OnBoardingAdapter;
import com.lanneno.agency.best.mticketing.models.OnBoardingScreen;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.OnBoardingEvent;
import com.lanneno.ui.utils.CustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BestMTicketOnBoardingActivity extends AppCompatActivity implements
		View.OnClickListener {

	private List<OnBoardingScreen> onBoardingScreensList;
	private ViewPager vpOnBoardingScreens;
	private CirclePageIndicator cpiScreens;

	private Toolbar toolbar;
	private RelativeLayout rrbtnBookNow;
	private CustomFontTextView ivNext;
	/**
	 * Page to open first; stays 0 unless the launching intent carries a "page" extra.
	 */
	private int selectedPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_best_mticket_onboarding);

		Bundle mIntent = getIntent().getExtras();
		// The key check keeps selectedPage at 0 when the extra is absent, rather than reading a
		// default from a missing key.
		if (mIntent != null && mIntent.containsKey("page")) {
			selectedPage = mIntent.getInt("page");
		}

		initUI();
		initToolbar();

	}

	/**
	 * Classifies a pager position as first, middle or last page so the listener can pick which
	 * button to show.
	 */
	public enum Paging {
		FIRST(0), INTERMIEDATE(1), END(2);

		Paging(int value) {
		}
	}

	private void initUI() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		vpOnBoardingScreens = (ViewPager) findViewById(R.id.pager);
		cpiScreens = (CirclePageIndicator) findViewById(R.id.indicator);

		rrbtnBookNow = (RelativeLayout) findViewById(R.id.btnBookNow);
		ivNext = (CustomFontTextView) findViewById(R.id.btnNext);

		onBoardingScreensList = new ArrayList<OnBoardingScreen>();

		// Each screen supplies only a drawable; the other three constructor arguments are null.
		onBoardingScreensList.add(new OnBoardingScreen(
				R.drawable.ic_indicator_ob1, null, null, null));
		onBoardingScreensList.add(new OnBoardingScreen(
				R.drawable.ic_indicator_ob2, null, null, null));
		onBoardingScreensList.add(new OnBoardingScreen(
				R.drawable.ic_indicator_ob3, null, null, null));

		OnBoardingAdapter adapter = new OnBoardingAdapter(this,
				onBoardingScreensList);
		vpOnBoardingScreens.setAdapter(adapter);
		// The indicator is bound only after the adapter is set, so it can read the page count from
		// the pager.
		cpiScreens.setViewPager(vpOnBoardingScreens);

		// Initial state matches the first page: Next visible, Book Now hidden.
		ivNext.setVisibility(View.VISIBLE);
		rrbtnBookNow.setVisibility(View.GONE);

		vpOnBoardingScreens.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Paging pageType = Paging.FIRST;
				// The last-page test runs before the position-0 test, so with one screen that page
				// counts as END. With three screens, position 2 gives END, 0 gives FIRST and 1
				// gives INTERMIEDATE.
				if (position == onBoardingScreensList.size() - 1) {
					pageType = Paging.END;
				} else if (position == 0) {
					pageType = Paging.FIRST;
				} else {
					pageType = Paging.INTERMIEDATE;
				}
				switch (pageType) {
				case FIRST:
					ivNext.setVisibility(View.VISIBLE);
					rrbtnBookNow.setVisibility(View.GONE);
					break;
				case INTERMIEDATE:
					ivNext.setVisibility(View.VISIBLE);
					rrbtnBookNow.setVisibility(View.GONE);
					break;
				case END:
					// INVISIBLE rather than GONE keeps Next's layout space while Book Now is
					// shown.
					ivNext.setVisibility(View.INVISIBLE);
					rrbtnBookNow.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The listener is registered before this jump, so starting on the last page (page extra 2)
		// switches the buttons to Book Now.
		rrbtnBookNow.setVisibility(View.GONE);
		vpOnBoardingScreens.setCurrentItem(selectedPage);

		rrbtnBookNow.setOnClickListener(this);
		ivNext.setOnClickListener(this);
	}

	private void initToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBookNow:
			// Send Clvertap analytics
			CleverTapEventManager.getInstance(this).sendEvent(
					"Best_MTicket_OnBoarding_Done",
					BestMTicketOnBoardingActivity.class.getName(), "UI", null);

			// Pages are reported 1-based: current item 2 is sent as page 3.
			sendOnBoardingEvent("Done", vpOnBoardingScreens.getCurrentItem() + 1);

			setOnBoardingVisited();
			break;
		case R.id.btnNext:
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("extra_param_1",
					"CurrentScreen:" + (vpOnBoardingScreens.getCurrentItem() + 1));
			CleverTapEventManager.getInstance(this).sendEvent(
					"Best_MTicket_OnBoarding_Next_Clicked",
					BestMTicketOnBoardingActivity.class.getName(), "UI",
					mParams);

			// Advances one page. Next is invisible on the last page, so this never moves past the
			// end.
			vpOnBoardingScreens.setCurrentItem(vpOnBoardingScreens
					.getCurrentItem() + 1);
			break;

		}
	}

	/**
	 * Writes the visited flag, then opens the ticket home for BEST and finishes, so this screen
	 * does not stay in the back stack.
	 */
	private void setOnBoardingVisited() {

		SharedPreferenceConnector.writeBoolean(
				BestMTicketOnBoardingActivity.this,
				SharedPreferenceConnector.BEST_M_TICKET_ONBOARDING_VISITED,
				true);
		Intent intent = new Intent(BestMTicketOnBoardingActivity.this,
				TicketHomeActivity.class);
		intent.putExtra("company", Agency2.BEST.getCompanyName());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The dismiss icon set in initToolbar arrives as the home item and counts as a skip.
		case android.R.id.home:
			// send analytics

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("extra_param_1",
					"CurrentScreen:" + (vpOnBoardingScreens.getCurrentItem() + 1));

			CleverTapEventManager.getInstance(this).sendEvent(
					"Best_MTicket_OnBoarding_Skipped",
					BestMTicketOnBoardingActivity.class.getName(), "UI",
					mParams);
			sendOnBoardingEvent("Skip", vpOnBoardingScreens.getCurrentItem() + 1);
			setOnBoardingVisited();

			break;
		default:
			break;
		}
		// The superclass result is returned even when the home item was handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// send analytics
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("extra_param_1",
				"CurrentScreen:" + (vpOnBoardingScreens.getCurrentItem() + 1));
		CleverTapEventManager.getInstance(this).sendEvent(
				"Best_MTicket_OnBoarding_Back_Pressed",
				BestMTicketOnBoardingActivity.class.getName(), "UI", mParams);

		finish();

	}

	/**
	 * Builds an OnBoardingEvent from the action label and the page number as a string, and tracks
	 * it through CleverTap.
	 */
	private void sendOnBoardingEvent(String action, int page) {
		OnBoardingEvent event = new OnBoardingEvent.OnBoardingBuilder()
				.setUserAction(action).setPage("" + page).build();
		CleverTapEventManager.getInstance(this).trackEvent(event, this);
	}

}
