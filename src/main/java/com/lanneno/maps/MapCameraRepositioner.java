/*
 * Drives an abstract map controller from camera and touch events. Camera changes made while not
 * touching, and touch releases, schedule a 500 ms check that calls startReposition if the camera
 * has not moved since the check was scheduled. A touch press or a newer check cancels or replaces
 * the pending one. Subclasses receive four callbacks: touch started, touch ended, reposition
 * started and reposition cancelled.
 */
package com.lanneno.maps;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.lanneno.ui.TouchableMapFragment;
import com.lanneno.ui.TouchableWrapper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the map camera and notifies subclasses about user touches and
 * when the camera has stayed still for a short delay after it moved.
 */
public abstract class MapCameraRepositioner {

    private static final String TAG = MapCameraRepositioner.class.getCanonicalName();
    /**
     * True between a touch press and its release; while it is set, camera changes do not schedule
     * a check.
     */
    private boolean userTouching = false;
    /**
     * True from startReposition until cancelReposition, so each of those calls acts only on a
     * change of state.
     */
    private boolean repositioning = false;
    private Timer repositionTimer;
    private CameraPosition lastCameraPosition;
    private GoogleMap map;
    private Activity activity;

    public MapCameraRepositioner(GoogleMap map, TouchableMapFragment mapFragment, Activity activity) {
        this.map = map;
        this.activity = activity;

        if (map != null) {
            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    cancelReposition();
                    if (!userTouching) {
                        scheduleReposition();
                    }
                }
            });
        }

        mapFragment.setTouchListener(new TouchableWrapper.TouchListener() {
            @Override
            public void onTouchDown() {
                // handleTouchStart cancels the pending timer when a touch begins; cancelReposition
                // then ends any reposition in progress.
                handleTouchStart();
                cancelReposition();
            }

            @Override
            public void onTouchUp() {
                handleTouchEnd();
                // A check is scheduled on every release, so a map that stops under the finger
                // still gets its stillness check.
                scheduleReposition();
            }
        });
    }

    private void updateLastCameraPosition() {
        // The position is read on the UI thread; runOnUiThread runs at once when already on that
        // thread, otherwise the snapshot is taken later.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (map != null) {
                    lastCameraPosition = map.getCameraPosition();
                }
            }
        });
    }

    private void scheduleReposition() {
        updateLastCameraPosition();

        // At most one check is pending: the previous timer is cancelled before a new one replaces
        // it.
        if (repositionTimer != null) {
            repositionTimer.cancel();
            repositionTimer.purge();
        }

        final Timer timer = new Timer();
        repositionTimer = timer;
        repositionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each Timer holds a single task, so its thread is ended once the task has run.
                timer.cancel();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (map != null) {
                            CameraPosition currentCameraPosition = map.getCameraPosition();
                            Crashlytics.log(TAG + " Re-Positioning map Nearby activity to = " + currentCameraPosition);
                            // Check if the camera position has remained same as when reposition request was scheduled
                            if (currentCameraPosition.equals(lastCameraPosition)) {
                                startReposition();
                            }
                        } else {
                            Crashlytics.log(TAG + " Map instance is null.");
                        }
                    }
                });
            }
        }, 500L);
    }

    private synchronized void handleTouchEnd() {
        if (userTouching) {
            userTouching = false;
            onTouchEnded();
        }
    }

    private void handleTouchStart() {
        if (!userTouching) {
            if (repositionTimer != null) {
                repositionTimer.cancel();
                repositionTimer.purge();
            }
            userTouching = true;
            onTouchStarted();
        }
    }

    public void cancelReposition() {
        if (repositioning) {
            if (repositionTimer != null) {
                repositionTimer.cancel();
                repositionTimer.purge();
            }
            repositioning = false;
            // Clearing the snapshot means no late comparison can match until a new snapshot is
            // taken.
            lastCameraPosition = null;
            onRepositionCancelled();
        }
    }

    public void startReposition() {
        if (!repositioning) {
            repositioning = true;
            onRepositionStarted();
        }
    }

    public abstract void onTouchStarted();

    public abstract void onTouchEnded();

    public abstract void onRepositionCancelled();

    public abstract void onRepositionStarted();
}
