/*
 * Lets the user pick a city from a name-sorted list of all cities loaded through ScheduleLoader. A
 * tap stores the city's name and id in shared preferences, sends the city to the CleverTap profile
 * and requests a location fix. When the fix arrives in onLocationReceived, the selection is
 * tracked with the coordinates and the app opens HomeActivity. The up button opens HomeActivity
 * straight away without waiting for a location.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.R;
import com.lanneno.adapter.CityListAdapter;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.service.LocationFetcher;
import com.lanneno.utils.Enums;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChangeCityActivity extends BaseActivity implements LocationFetcher.LocationCallback {

	private Toolbar toolbar;
	private ListView citiesListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_city);

		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar();

		this.citiesListView = (ListView) findViewById(R.id.lv_login_cities);
		setupCityList();
	}

	private void setupToolbar() {
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The landing type depends on the stored city name: "Mumbai", matched
			// case-insensitively, opens BOOK_RECHARGE and any other name opens PLAN_ROUTE. This
			// mirrors goHome.
			final Intent homeIntent = new Intent(this, HomeActivity.class);
			String currentCityName = SharedPreferenceConnector.readString(ChangeCityActivity.this,
					"currentCityName", "");
			if (currentCityName != null) {
				if (currentCityName.equalsIgnoreCase("Mumbai")) {
					homeIntent.putExtra("LandingType", Enums.LandingType.BOOK_RECHARGE);
				} else {
					homeIntent.putExtra("LandingType", Enums.LandingType.PLAN_ROUTE);
				}
			}
			startActivity(homeIntent);
			finish();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void setupCityList() {
		CityListAdapter adapter;
		int appVersion = DownloadTask.formatVersion;
		// Cities are loaded for DownloadTask.formatVersion.
		List<City> allCities = ScheduleLoader.loadAllCities(this, appVersion);

		Collections.sort(allCities, new Comparator<City>() {
			@Override
			public int compare(City lhs, City rhs) {
				// String.compareTo is case-sensitive, so for example "agra" sorts after "Zurich".
				return lhs.getName().compareTo(rhs.getName());
			}
		});

		adapter = new CityListAdapter(this, allCities);
		this.citiesListView.setAdapter(adapter);
		this.citiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
				itemClicked.findViewById(android.R.id.text1);
				CityListAdapter.CityViewHolder holder = (CityListAdapter.CityViewHolder) itemClicked.getTag();
				// The row's view holder comes from the tag set by CityListAdapter; rows whose
				// holder has no city id are ignored.
				if (holder.cityId != null) {
					SharedPreferenceConnector.writeString(getApplicationContext(),
							"currentCityName", holder.label.getText().toString());
					SharedPreferenceConnector.writeString(getApplicationContext(),
							"currentCityId", holder.cityId);
					// The screen does not close here; it moves on only when onLocationReceived
					// runs and calls goHome.
					LocationFetcher.requestLocation(ChangeCityActivity.this, false);

					// Send city change to clever tap
					HashMap<String, Object> stringObjectHashMap = new HashMap<>();
					stringObjectHashMap.put("City", holder.label.getText().toString());
					// The profile update sends only the "City" key with the tapped label.
					CleverTapEventManager.getInstance(getApplicationContext())
							.pushProfile(stringObjectHashMap, getApplicationContext());

				}
			}
		});
	}

	private void goHome() {
		final Intent homeIntent = new Intent(this, HomeActivity.class);
		String currentCityName = SharedPreferenceConnector.readString(ChangeCityActivity.this,
				"currentCityName", "");
		if (currentCityName != null) {
			if (currentCityName.equalsIgnoreCase("Mumbai")) {
				homeIntent.putExtra("LandingType", Enums.LandingType.BOOK_RECHARGE);
			} else {
				homeIntent.putExtra("LandingType", Enums.LandingType.PLAN_ROUTE);
			}
		}
		startActivity(homeIntent);
		this.finish();
	}

	@Override
	public void onLocationReceived(Location location) {
		// Coordinates are joined as "latitude,longitude" and tracked with the "Change City" source
		// and whether location services are on.
		String locationInfo = (location.getLatitude() + "," + location.getLongitude());
		WizRocketTracker.trackCitySelected(this, mWizRocketTracker, "Change City",
				Utils.checkLocationServiceEnabled(this), locationInfo);
		// Leaves the screen only after the location has been tracked.
		goHome();
	}
}
