/*
 * Receives row clicks and the adapter whose items it may update.
 */
package app.ui.adapter.callback;

public interface OnItemClickListener<T> {
    void onItemClick(int position, Object item);
    void registerAdapter(ItemsUpdater adapter);
}
