/*
 * Turns activity resume and pause callbacks into app-level foreground and background events,
 * debounced by one second. Each callback cancels the pending check and posts its own on the shared
 * handler, so only the latest transition within a second is acted on. The two flags carry state
 * from the callbacks to the delayed runnables. A confirmed move to background may start an event
 * sync, and listeners hear both directions.
 */
package com.lanneno;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanneno.event.clevertap.EventSyncService;
import com.lanneno.paymentflow.util.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = AppForegroundTracker.class.getName();
    /**
     * Created and registered on the first getInstance call; arguments to later calls are ignored.
     */
    private static AppForegroundTracker instance;

    /**
     * inBackground is true from a pause until the next resume; inForeground falls only when a
     * pause check confirms background.
     */
    private boolean inForeground = false, inBackground = true;
    private Handler handler = new Handler();
    private Runnable pendingCheck;
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();

    public static AppForegroundTracker getInstance(Application application) {
        if (instance == null) {
            instance = new AppForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inBackground = false;
        // Read before inForeground is set, so a resume that follows a switch between activities
        // sees true here and reports nothing.
        final boolean wasBackground = !inForeground;
        inForeground = true;

        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }

        // delayed so that switching between activities is not reported as a state change
        handler.postDelayed(pendingCheck = new Runnable() {
            @Override
            public void run() {
                if (wasBackground) {
                    Log.i(TAG, "went foreground");
                    // A listener throwing an Exception is logged and the remaining listeners still
                    // run.
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onForeground();
                        } catch (Exception e) {
                            Log.e(TAG, "Listener threw exception!", e);
                        }
                    }
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        inBackground = true;

        // This also cancels a pending resume check, so a pause within a second of resuming drops
        // that foreground report.
        if (pendingCheck != null) handler.removeCallbacks(pendingCheck);

        handler.postDelayed(pendingCheck = new Runnable() {
            @Override
            public void run() {
                // Both true means no resume arrived during the delay and background was not
                // already reported.
                if (inForeground && inBackground) {
                    inForeground = false;
                    Log.i(TAG, "went background");

                    // The sync starts only if CommonUtils also finds the app out of the
                    // foreground.
                    if (!CommonUtils.isAppInForeground(activity)) {
                        EventSyncService.startSync(activity.getApplication());
                    }

                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception e) {
                            Log.e(TAG, "Listener threw exception!", e);
                        }
                    }
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {
        public void onForeground();

        public void onBackground();
    }
}
