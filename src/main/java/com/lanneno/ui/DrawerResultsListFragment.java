package com.lanneno.ui;

import com.lanneno.R;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.StopTripsTask;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.solsania.lanneno.offline.model.TripLeg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The side drawer of the timetable and planner results: the other trips between a leg's two
 * stops ("legSrcName", "legDestName") from the leg's start time ("legStartTime") on, for the
 * city and mode given in the arguments. Back hands control to the host's OnGoBackListener.
 */
public class DrawerResultsListFragment extends Fragment implements ApiAsyncTask.ResultListener {

    public interface OnGoBackListener {
        void onGoBack();
    }

    /** The timetable gives the start as "yyyyMMdd HH:mm:ss", the planner as "yyyyMMddHHmmss". */
    private static final String[] START_FORMATS = {"yyyyMMdd HH:mm:ss", "yyyyMMddHHmmss"};

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private ArrayAdapter<String> adapter;
    private TextView statusView;
    private ApiAsyncTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(context);
        back.setText(R.string.drawer_results_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnGoBackListener) {
                    ((OnGoBackListener) getActivity()).onGoBack();
                }
            }
        });
        root.addView(back);
        TextView title = new TextView(context);
        title.setText(args.getString("legSrcName", "") + " \u2192 " + args.getString("legDestName", ""));
        root.addView(title);
        statusView = new TextView(context);
        statusView.setText(R.string.drawer_results_loading);
        root.addView(statusView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        loadTrips(context, args);
        return root;
    }

    private void loadTrips(Context context, Bundle args) {
        StopTripsTask request = new StopTripsTask(context, args.getString("legSrcName"), args.getString("legDestName"),
                args.getString("cityName"), parseStart(args.getString("legStartTime")), true,
                args.getString("modeName"), args.getString("modeId"), null);
        task = new ApiAsyncTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    static Calendar parseStart(String start) {
        Calendar calendar = Calendar.getInstance();
        if (start != null) {
            for (String format : START_FORMATS) {
                try {
                    calendar.setTime(new SimpleDateFormat(format, Locale.ENGLISH).parse(start));
                    break;
                } catch (ParseException e) {
                    // tries the other form
                }
            }
        }
        return calendar;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onProgress(DownloadTask task) {
    }

    @Override
    public void onResult(DownloadTask result) {
        if (!isAdded() || !(result instanceof StopTripsTask)) {
            return;
        }
        List<Trip> trips = ((StopTripsTask) result).getTrips();
        adapter.clear();
        if (trips != null && !trips.isEmpty() && trips.get(0).getTripLegs() != null) {
            for (TripLeg leg : trips.get(0).getTripLegs()) {
                adapter.add(timeFormat.format(leg.sStartTime.getTime()) + "  " + leg.sTripSrcName + " \u2192 " + leg.sTripDestName);
            }
        }
        statusView.setText(adapter.getCount() == 0 ? getString(R.string.drawer_results_none) : "");
    }

    /** Stops a pending search and takes the list off the drawer. */
    public void closeResults() {
        if (task != null) {
            task.cancel(true);
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
