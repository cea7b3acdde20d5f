/*
 * Lets a caller replace an adapter's items or insert items at the start.
 */
package app.ui.adapter.callback;

import android.databinding.ObservableList;

public interface ItemsUpdater<T> {
    void reset(ObservableList<T> updated);

    void prepend(ObservableList<T> more);
}
