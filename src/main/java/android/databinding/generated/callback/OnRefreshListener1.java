package android.databinding.generated.callback;

import com.ralrobex.utils.view.horizontalswiperefresh.HorizontalSwipeRefreshLayout;

/**
 * The same for a HorizontalSwipeRefreshLayout: a refresh goes back to the binding with the id it
 * was made with.
 */
public final class OnRefreshListener1 implements HorizontalSwipeRefreshLayout.OnRefreshListener {

    final Listener mListener;

    final int mSourceId;

    public OnRefreshListener1(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener._internalCallbackOnRefresh1(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh1(int sourceId);
    }
}
