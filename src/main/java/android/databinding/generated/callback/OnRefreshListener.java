package android.databinding.generated.callback;

/**
 * A refresh listener a binding sets on a SwipeRefreshLayout; a refresh goes back to the binding
 * with the id it was made with.
 */
public final class OnRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final Listener mListener;

    final int mSourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener._internalCallbackOnRefresh(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
