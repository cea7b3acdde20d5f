// Stand-in for com.google.android.gms.vision.Detector (play-services-vision is not served).
// No detection engine runs on this machine: a detector here is never operational and hands no
// frames to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** False: the detector's native dependencies are not present here. */
    public boolean isOperational() {
        return false;
    }

    /** Receives the results of processed frames. */
    public interface Processor<T> {
    }

    /** The items found in one frame, keyed by tracking id. */
    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
