/*
 * Notified when a list adapter is attached and when its last row is measured.
 */
package app.ui.adapter.callback;

import android.support.v7.widget.RecyclerView;

public interface AdapterCallback {
    void onAdapterReady(ResettableAdapter adapter, RecyclerView recycler);
    void onHeightMeasured(int height);
}
