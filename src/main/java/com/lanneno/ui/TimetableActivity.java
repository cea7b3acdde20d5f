/*
 * Shows a city's timetables as one swipeable page per transport mode, and loads the offline
 * trip-planning graph in the background when a mode's agencies are reported. onCreate reads the
 * intent, loads the city and, once per process, the calendars. Only then does it call initViews,
 * because initViews reads the city's modes, and setupActionBar needs the toolbar and the
 * single-mode flag that initViews sets. The modes list is shared by the pager adapter, the tab
 * preselection and onPageSelected, which turns a page index back into a mode for analytics. Mode
 * fragments call back through onModeAgenciesChanged, which hands the mode id and agencies to an
 * OfflineJarTask.
 */
package com.lanneno.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.planner.TripPlanner2;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.SnackbarUtils;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.adapter.ModePagerAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.TimetableEvent;
import com.lanneno.calendar.CalendarLoader;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.ui.utils.LayoutDialog;
import com.lanneno.ui.utils.TimeTableTabPageIndicator;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.RouteFiles;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class TimetableActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TimetableModeFragment.ModeAgenciesListener, TimetableModeFragment.RailModeListener
{
    private static final String LOG_TAG = TimetableActivity.class.getCanonicalName();
    private ViewPager viewPager;
    private TimeTableTabPageIndicator indicator;
    /**
     * Index of the page last reported by onPageSelected; it starts at 0, so without a tabName the
     * first mode's page is shown.
     */
    private int selectedPosition;
    /**
     * Mode key from the launching intent; RAIL, BUS, METRO, TRAM and MONORAIL are recognised. It
     * is null when absent, and any other value leaves the pager on its default page.
     */
    private String tabName;
    private List<Mode> modes;
    private Toolbar toolbar;
    /**
     * True when the city has exactly one mode; it hides the tab strip and puts that mode's name in
     * front of the title.
     */
    private boolean singleMode;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Last values received through onModeAgenciesChanged; each background task works on its own
     * copies, not on these fields.
     */
    List<Agency> agencies;
    int modeId;
    LayoutDialog offlineDialog;

    /**
     * Set from the intent; while true, the next page selection is not tracked, and onPageSelected
     * clears it after that one selection.
     */
    public boolean fromHomePage = false;
    private boolean pendingState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras are read first so tabName and fromHomePage are in place before initViews chooses
        // the starting page.
        readIntentExtras();
        // The city must be loaded before initViews, which reads its mode list.
        loadCity();
        // Set before the views exist, so it is in place before any fragment callback can start an
        // OfflineJarTask.
        AppConfig.dataDirectory = RouteFiles.getRoutesDirPath(this);

        // Calendars are loaded once per process and kept on LannenoApplication, and an empty list
        // triggers a load. On any failure only the stack trace is printed and the list stays
        // empty, so the next creation tries again.
        if (LannenoApplication.tripCalendarCache.size() == 0)
        {
            try
            {
                LannenoApplication.tripCalendarCache = CalendarLoader.loadCalendars(this, DownloadTask.formatVersion);
            }
            catch (InvalidKeyException e)
            {
                e.printStackTrace();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchPaddingException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // initViews has to come before setupActionBar, which reads the toolbar and singleMode that
        // initViews sets.
        initViews();
        setupActionBar();
    }

    private void setupActionBar()
    {
        // The action bar's own title is turned off below, so the text goes into the toolbar's
        // custom title view instead.
        titleView = (TextView) toolbar.findViewById(R.id.title);
        titleView.setText(getString(R.string.timetable));
        setSupportActionBar(toolbar);
        if (singleMode)
        {
            // With one mode the title becomes the mode's TransUtils name, a space, then the
            // timetable text already in the view.
            titleView.setText(TransUtils.getModeName(modes.get(0).getName()) + " " + titleView.getText().toString());
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            tabName = extras.getString("tabName");
            // fromHomePage keeps its default false unless the key is present.
            if (extras.containsKey("fromHomePage"))
                fromHomePage = getIntent().getExtras().getBoolean("fromHomePage");
        }
    }


    private void initViews()
    {
        setContentView(R.layout.activity_timetable);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (TimeTableTabPageIndicator) findViewById(R.id.indicator);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        try
        {
            // A null city, from a failed or empty load, throws here, and the catch falls back to
            // the mode list read from the route files.
            modes = city.getModesList();

        }
        catch (Exception e)
        {
            modes = RouteFiles.getCityModes(this);
            e.printStackTrace();
        }
        // Without modes there are no pages to show, so the city name is logged, an error is shown
        // and the activity closes.
        if (modes == null || modes.size() == 0)
        {
            String cityName = SharedPreferenceConnector.readString(TimetableActivity.this, "currentCityName", "");
            Crashlytics.log(LOG_TAG + " initUI() modesForCurrentCity list null for the city=" + cityName);
            SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.err_in_application_setup), 0);
            finish();
        }
        else
        {

            activityState = ActivityState.IN;
            if (modes.size() == 1)
                singleMode = true;
            else
                singleMode = false;
            ModePagerAdapter pagerAdapter = new ModePagerAdapter(getSupportFragmentManager(), modes, R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so with four or fewer
            // modes every mode fragment stays created while swiping.
            viewPager.setOffscreenPageLimit(3);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(this);
            indicator.setVisibility(View.VISIBLE);
            if (singleMode)
                indicator.setVisibility(View.GONE);
            if (tabName != null)
            {
                // Each tab key is mapped to the display name findModeIndex compares against; for
                // example, BUS looks for the mode whose TransUtils name is Bus, and a missing mode
                // falls back to page 0.
                if (tabName.equals("RAIL"))
                    indicator.setCurrentItem(findModeIndex(tabName, "Train", modes));
                else if (tabName.equals("BUS"))
                    indicator.setCurrentItem(findModeIndex(tabName, "Bus", modes));
                else if (tabName.equals("METRO"))
                    indicator.setCurrentItem(findModeIndex(tabName, "Metro", modes));
                else if (tabName.equals("TRAM"))
                    indicator.setCurrentItem(findModeIndex(tabName, "Tram", modes));
                else if (tabName.equals("MONORAIL"))
                    indicator.setCurrentItem(findModeIndex(tabName, "Mono", modes));
            }
            else
                indicator.setCurrentItem(selectedPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int pos)
    {
        // The pager adapter was built from modes, so modes.get(pos) is the mode of the selected
        // page.
        selectedPosition = pos;
        // The first selection after arriving from the home page is not tracked; the flag is then
        // cleared so later swipes are.
        if (!fromHomePage)
            trackPageView(getModeLabel(modes.get(selectedPosition).getName()));
        fromHomePage = false;
    }

    /**
     * City from loadCity; null if loading failed or returned no cities, and cityId then stays 0,
     * which is the id OfflineJarTask passes to the graph loader.
     */
    private City city;
    private int cityId;

    private void loadCity()
    {
        try
        {
            // Only the first city returned for the stored current city name is used.
            List<City> cities = ScheduleLoader.loadCities(this, SharedPreferenceConnector.readString(TimetableActivity.this, "currentCityName", ""), DownloadTask.formatVersion);
            if (cities != null && cities.size() > 0)
            {
                city = cities.get(0);
                // getId returns a string; a non-numeric id throws NumberFormatException, caught
                // below, which leaves city set but cityId at 0.
                cityId = Integer.parseInt(cities.get(0).getId());
            }
            Crashlytics.log(LOG_TAG + " city Id = " + cityId);
            TRFLog.d(LOG_TAG, "currentCityId in timetable activity :" + cityId);
        }
        catch (Exception e)
        {
            Crashlytics.log(LOG_TAG + " Exception while getting city ID in timetable activity");
            TRFLog.d(LOG_TAG, "Exception while getting city ID in timetable activity");
            e.printStackTrace();
        }
    }


    /**
     * Runs on OfflineJarTask's background thread. The graph for cityId and modeId is loaded only
     * when files exist for all given agencies; otherwise nothing is loaded, yet the same log line
     * is written.
     */
    private void initOfflineJar(int modeId, List<Agency> agencies)
    {
        if (Mode.allAgenciesFileExists(this, agencies))
        {
            TripPlanner2 offLineTripPlaner = new TripPlanner2();
            if (offLineTripPlaner != null)
            {
                TripPlanner2.loadGraph(cityId, modeId);
            }
        }
        TRFLog.d(LOG_TAG, "Offline jar initialised.");
    }

    /**
     * Moves the graph load off the main thread. The mode and agencies are captured at
     * construction, so later callbacks do not change a task already queued; any exception is only
     * logged to Crashlytics and nothing is returned.
     */
    private class OfflineJarTask extends AsyncTask<Void, Void, Void>
    {
        private final int taskModeId;
        private final List<Agency> taskAgencies;

        OfflineJarTask(int modeId, List<Agency> agencies)
        {
            this.taskModeId = modeId;
            this.taskAgencies = agencies;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                initOfflineJar(taskModeId, taskAgencies);
            }
            catch (Exception e)
            {
                Crashlytics.log(LOG_TAG + " Error in offline Jar ");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            TRFLog.d(LOG_TAG, "onPostExecute");

        }
    }

    /**
     * Turns a mode key into the label sent with analytics; for example, METRO gives Metro, and an
     * unrecognised key gives null, which trackPageView still sends as the mode.
     */
    private String getModeLabel(String modeName)
    {
        String mode = null;
        if ("RAIL".equals(modeName))
            mode = "Train";
        else if ("BUS".equals(modeName))
            mode = "Bus";
        else if ("METRO".equals(modeName))
            mode = "Metro";
        else if ("MONORAIL".equals(modeName))
            mode = "Mono";
        else if ("TRAM".equals(modeName))
            mode = "Tram";

        return mode;
    }

    private void trackPageView(String mode)
    {
        TimetableEvent event = new TimetableEvent.TimetableBuilder(this)
                .setPage("Timetable")
                .setMode(mode).build(AnalyticsEvent.OPENED);
        AnalyticsSender.sendEvent(event, this);
    }

    /**
     * Returns the index of the first mode whose TransUtils name equals transName, or 0 when none
     * matches or the list is null or empty. For example, if getModeName of the second mode returns
     * Train, asking for Train gives 1; asking for Tram with no such mode gives 0, the first page.
     */
    public static int findModeIndex(String tabName, String transName, List<Mode> modes)
    {
        if (modes != null && modes.size() > 0)
        {
            int size = modes.size();
            for (int i = 0; i < size; i++)
            {
                if (TransUtils.getModeName(modes.get(i).getName()).equals(transName))
                    return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow behaves like the back button.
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

    /** Analytics client for the mode fragments' events; none is set here, so they are not sent. */
    private com.clevertap.android.sdk.CleverTapAPI cleverTapInstance;

    public com.clevertap.android.sdk.CleverTapAPI getCleverTapInstance()
    {
        return cleverTapInstance;
    }

    @Override
    public void onRailModeSelected()
    {
        TRFLog.d(LOG_TAG, "tabName :" + tabName);
        if (tabName != null && tabName.equals("RAIL"))
        {

        }
    }

    /**
     * Stores the mode and agencies in fields, then starts a new task on every
     * call. Each task uses the values passed in this call, not the fields when it runs. agencies
     * must be non-null because its size is logged.
     */
    @Override
    public void onModeAgenciesChanged(int modeId, List<Agency> agencies)
    {
        this.modeId = modeId;
        this.agencies = agencies;
        TRFLog.d(LOG_TAG, "inside onAgenciesDownLoaded.......modeId :" + modeId);
        TRFLog.d(LOG_TAG, "inside onAgenciesDownLoaded.......agency num :" + agencies.size());
        // execute() uses AsyncTask's default serial executor, so tasks from successive mode
        // changes run one at a time in call order.
        new OfflineJarTask(modeId, agencies).execute();
    }

    /**
     * Closes the given activity's offlineDialog; the activity field must be set, and that dialog
     * created, before the first click.
     */
    static class OfflineDialogCloseListener implements View.OnClickListener
    {
        TimetableActivity activity;

        @Override
        public void onClick(View v)
        {
            activity.offlineDialog.dismiss();
            activity.offlineDialog.cancel();
        }
    }
}
