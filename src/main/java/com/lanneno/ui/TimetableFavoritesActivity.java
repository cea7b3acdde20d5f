/*
 * Lists the user's saved timetable favourites for the current city as cards and lets each one be
 * opened or deleted. onCreate loads the city named in shared preferences and closes the activity
 * when none is found. refreshFavorites rebuilds the cards on every onResume, so they reflect
 * deletions and favourites added while another screen was in front. Each card's views carry the
 * entry's position in the favorites list as a string tag, which onClick hands to deleteFavorite or
 * openFavoriteResult to find the entry again. Opening an entry matches its mode against the city's
 * modes and starts TimetableResultsActivity with the mode, the favourite and that mode's agencies.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class TimetableFavoritesActivity extends BaseActivity implements View.OnClickListener
{
    private final static String LOG_TAG = TimetableFavoritesActivity.class.getCanonicalName();
    private Toolbar toolbar;
    private LinearLayout favoritesCardContainer;
    private LinearLayout noFavoritesView;
    private String cityName;
    /**
     * Rows as last loaded by refreshFavorites; view tags are indexes into this list, so the list
     * is only replaced together with the views.
     */
    private List<RecentSearchFavoritesTimetable> favorites;
    /**
     * First city returned for cityName; openFavoriteResult reads its mode list.
     */
    private City city;
    String separator = ",";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        setContentView(R.layout.activity_timetable_favorites);
        cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        List<City> cities = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion);
        // Without a city there is no mode list for opening favourites, so the activity finishes
        // instead of setting up views.
        if (cities != null && cities.size() > 0)
        {
            initViews();
            city = cities.get(0);
        }
        else
            finish();
    }

    private void initViews()
    {
        favoritesCardContainer = (LinearLayout) findViewById(R.id.llFavTimetableCard);
        noFavoritesView = (LinearLayout) findViewById(R.id.llNoFavorites);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        noFavoritesView.setVisibility(View.GONE);
        setupActionBar();
    }

    private void refreshFavorites()
    {
        // Old cards are removed first so repeated calls from onResume do not stack duplicates.
        favoritesCardContainer.removeAllViews();
        favorites = DatabaseManager2.getInstance(this).getFavorites(cityName, "", 2);
        // An empty result shows the no-favourites view in place of the card container.
        if (favorites.size() > 0)
        {
            favoritesCardContainer.setVisibility(View.VISIBLE);
            noFavoritesView.setVisibility(View.GONE);
        }
        else
        {
            favoritesCardContainer.setVisibility(View.GONE);
            noFavoritesView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < favorites.size(); i++)
        {
            View view = getLayoutInflater().inflate(R.layout.list_item_favorite_timetable_home, null);
            RelativeLayout llselectable = (RelativeLayout) view.findViewById(R.id.llselectable);
            View divider = (View) view.findViewById(R.id.divider);
            TextView txtstartingStop = (TextView) view.findViewById(R.id.startingStop);
            TextView txtdestinationStop = (TextView) view.findViewById(R.id.destinationStop);
            TextView txtRouteShortName = (TextView) view.findViewById(R.id.routeShortName);
            TextView txtRouteSourceStop = (TextView) view.findViewById(R.id.routeSourceStop);
            TextView txtRouteDestinationStop = (TextView) view.findViewById(R.id.routeDestinationStop);

            ImageView deleteImv = (ImageView) view.findViewById(R.id.ivDelete);
            ImageView transportLogoImv = (ImageView) view.findViewById(R.id.ivTransportLogo);
            // The position is stored as a string tag on all three clickable views so onClick can
            // map a click back to favorites.get(i).
            llselectable.setTag(i + "");
            transportLogoImv.setTag(i + "");
            deleteImv.setTag(i + "");

            int res = getModeIconRes(favorites.get(i).getModeName());
            transportLogoImv.setImageResource(res);
            // A bus favourite with a route short name shows the route layout: route number,
            // destination, then a lowercase "from" and the source stop. Any other favourite shows
            // only the source and destination stops.
            if (favorites.get(i).getModeName().equals("BUS") && !Utils.isNullOrEmpty(favorites.get(i).getRouteShortName()))
            {
                txtstartingStop.setVisibility(View.GONE);
                txtdestinationStop.setVisibility(View.GONE);
                txtRouteShortName.setVisibility(View.VISIBLE);
                txtRouteDestinationStop.setVisibility(View.VISIBLE);
                txtRouteSourceStop.setVisibility(View.VISIBLE);

                txtRouteShortName.setText(favorites.get(i).getRouteShortName());
                txtRouteDestinationStop.setText(favorites.get(i).getDestStopName());
                txtRouteSourceStop.setText(getString(R.string.from).toLowerCase() +" "+ favorites.get(i).getSourceStopName());
            }
            else
            {
                txtstartingStop.setVisibility(View.VISIBLE);
                txtdestinationStop.setVisibility(View.VISIBLE);
                txtRouteShortName.setVisibility(View.GONE);
                txtRouteDestinationStop.setVisibility(View.GONE);
                txtRouteSourceStop.setVisibility(View.GONE);

                txtstartingStop.setText(favorites.get(i).getSourceStopName());
                txtdestinationStop.setText(favorites.get(i).getDestStopName());
            }

            // The last card has no divider under it.
            if (i == favorites.size() - 1)
                divider.setVisibility(View.GONE);
            else
                divider.setVisibility(View.VISIBLE);
            deleteImv.setOnClickListener(this);
            transportLogoImv.setOnClickListener(this);
            llselectable.setOnClickListener(this);
            favoritesCardContainer.addView(view);
        }
        TRFLog.v(LOG_TAG, "Favorites::" + favorites.size());
    }

    private int getModeIconRes(String modeName)
    {
        // Unknown mode names fall back to the bus icon; a null name throws because equals is
        // called on it.
        int res = R.drawable.ic_indicator_mode_bus_holo;
        if (modeName.equals("BUS"))
            res = R.drawable.ic_indicator_mode_bus_holo;
        else if (modeName.equals("METRO"))
            res = R.drawable.ic_indicator_mode_metro_holo;
        else if (modeName.equals("MONORAIL"))
            res = R.drawable.ic_indicator_mode_mono_holo;
        else if (modeName.equals("TRAM"))
            res = R.drawable.ic_indicator_mode_tram_holo;
        else if (modeName.equals("RAIL"))
            res = R.drawable.ic_indicator_mode_train_holo;
        return res;
    }

    private void setupActionBar()
    {
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        }
    }

    private void deleteFavorite(String tag)
    {
        // The tag is the row position set in refreshFavorites.
        int tagInt = Integer.parseInt(tag);
        RecentSearchFavoritesTimetable recentSearchFavoritesTimetable = favorites.get(tagInt);
        long id = DatabaseManager2.getInstance(this).removeFavorite(recentSearchFavoritesTimetable);
        // The confirmation only appears when removeFavorite returns 1, but the list is rebuilt
        // either way so the tags match the new list.
        if (id == 1)
        {
            SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.removed_from_your_favorites), 0);
        }
        refreshFavorites();
    }

    private void openFavoriteResult(String tag)
    {
        int tagInt = Integer.parseInt(tag);
        Intent intent = new Intent(TimetableFavoritesActivity.this, TimetableResultsActivity.class);
        RecentSearchFavoritesTimetable recentSearchFavoritesTimetable = favorites.get(tagInt);
        // Defaults to the city's first mode; the loop keeps the last mode whose name equals the
        // favourite's, so with no match the first mode is sent.
        int currentModeIndex = 0;
        for (int i = 0; i < city.getModesList().size(); i++)
        {
            if (recentSearchFavoritesTimetable.getModeName().equals(city.getModesList().get(i).getName()))
                currentModeIndex = i;
        }
        intent.putExtra("mode", (Parcelable) city.getModesList().get(currentModeIndex));
        intent.putExtra("recent_search_favorite", favorites.get(tagInt));
        if (city.getModesList().get(currentModeIndex).getName().equals("BUS"))
        {
            // Bus favourites send search type 3 when a route short name is stored and 4 when it is
            // not, matching the two card layouts.
            intent.putExtra("bus_search_type", Utils.isNullOrEmpty(recentSearchFavoritesTimetable.getRouteShortName()) ? 4 : 3);
        }
        intent.putExtra("favoritesCount", Long.valueOf(favorites.size()));
        // The cast needs getAgencies to return an ArrayList at runtime; any other List type fails
        // here with ClassCastException.
        intent.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) city.getModesList().get(currentModeIndex).getAgencies());
        intent.putExtra("page", "Home Screen");
        startActivity(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilding here rather than in onCreate picks up changes made while another screen was
        // on top.
        refreshFavorites();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivDelete:
                deleteFavorite(v.getTag().toString());
                break;

            // Tapping the mode icon opens the result just as tapping the row does.
            case R.id.ivTransportLogo:
                openFavoriteResult(v.getTag().toString());
                break;

            case R.id.llselectable:
                openFavoriteResult(v.getTag().toString());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
