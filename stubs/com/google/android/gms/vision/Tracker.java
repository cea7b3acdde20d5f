// Stand-in for com.google.android.gms.vision.Tracker (play-services-vision is not served).
package com.google.android.gms.vision;

/** Follows one detected item through the frames; every callback does nothing unless overridden. */
public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
