package com.valrebex.lanneno.ui.view;

import android.content.Context;

/**
 * Shared display contract for loading, empty-state and message feedback on screens.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void hideEmptyState();

    void showMessage(String message);

    /**
     * Get a {@link android.content.Context}.
     */
    Context getContext();

    /** The context the screens hand to the presenters; by default the one above. */
    default Context getViewContext() {
        return getContext();
    }
}
