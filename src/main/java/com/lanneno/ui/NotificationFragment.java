/*
 * Shows the notifications stored in the local database as a list, in the reverse of the order the
 * database returns them. Building the view dismisses every system notification this app is showing
 * and resets the shared count and pending list in BaseActivity. It also creates a two-thread pool,
 * and onActivityCreated runs NotificationLoadTask on that pool: a spinner shows while the database
 * is read off the UI thread, then either a list or an empty label appears. The adapter calls back
 * onNoInternet to flash a banner, and onDestroy shuts down both the adapter and the pool.
 */
package com.lanneno.ui;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.adapter.NotificationAdapter;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.Notification;
import com.lanneno.ui.utils.BottomSpacingDecoration;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NotificationFragment extends Fragment implements NotificationAdapter.NoInternetListener {

    private RecyclerView recyclerView;
    private LinearLayout noInternetLayout;
    private ProgressBar progressBar;
    private TextView emptyLabel;
    private ExecutorService executor;
    private NotificationAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, null);

        noInternetLayout = (LinearLayout) rootView.findViewById(R.id
                .lyt_no_internet);
        progressBar = (ProgressBar) rootView.findViewById(R.id
                .progressBarNotification);
        emptyLabel = (TextView) rootView.findViewById(R.id
                .lbl_no_notificaitons);

        // The pool must exist before onActivityCreated, which hands the load task to it; Android
        // calls onCreateView first, so creating it here meets that order.
        executor = Executors.newFixedThreadPool(2);
        initViews(rootView);
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening this screen counts as having seen everything, so every shown system notification
        // is cleared, the shared count goes to zero and the pending list is emptied; each shared
        // object is skipped when it is null.
        mNotificationManager.cancelAll();
        if (BaseActivity.notificationCount != null)
            BaseActivity.notificationCount.set(0);
        if (BaseActivity.pendingNotifications != null)
            BaseActivity.pendingNotifications.clear();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.shutdown();
        }

        if (executor != null) {
            // shutdownNow interrupts a load that is still running, and the wait is capped at 1 ms
            // so destroying the fragment never blocks on the database read; the field is nulled
            // whether or not the wait was interrupted.
            executor.shutdownNow();
            try {
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                executor = null;
            }
        }
        super.onDestroy();
    }

    private void initViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id
                .notification_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (getActivity());
        recyclerView.addItemDecoration(new BottomSpacingDecoration(10));
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NotificationLoadTask notificationLoadTask = new NotificationLoadTask();
        // The task runs on the fragment's own pool rather than AsyncTask's default executor, so
        // onDestroy can stop it through executor.
        notificationLoadTask.executeOnExecutor(executor);
    }


    @Override
    public void onNoInternet() {
        // The check keeps a repeated call within the 3000 ms window from posting a second hide
        // timer; the Handler posts to the looper of the calling thread, and the banner hides three
        // seconds after it was shown.
        if (noInternetLayout.getVisibility() == View.GONE) {
            noInternetLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    noInternetLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and touch views, while doInBackground
     * reads the database on a pool thread.
     */
    public class NotificationLoadTask extends AsyncTask<Void, Void, List<Notification>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Notification> doInBackground
                (Void... params) {
            return fetchNotifications(params);
        }

        @Override
        protected void onPostExecute(List<Notification> notifications) {
            showNotifications(notifications);
        }

        protected List<Notification> fetchNotifications
                (Void... params) {
            // Runs on the pool thread, so it must not touch any view.
            return DatabaseManager2.getInstance(getActivity()).getNotifications();
        }

        protected void showNotifications(List<Notification>
                                                 notifications) {
            super.onPostExecute(notifications);
            progressBar.setVisibility(View.GONE);
            // A null or empty result shows the empty label and sets no adapter, so onDestroy then
            // finds adapter null and skips its shutdown.
            if (notifications != null && notifications.size() != 0) {
                emptyLabel.setVisibility(View.GONE);
                // Reverses the returned list in place before handing it over; the adapter is kept
                // in a field so onDestroy can call its shutdown.
                Collections.reverse(notifications);
                adapter = new NotificationAdapter
                        (notifications, getActivity(),
                                NotificationFragment.this);
                recyclerView.setAdapter(adapter);

            } else {
                emptyLabel.setVisibility(View.VISIBLE);
            }
        }
    }

}
