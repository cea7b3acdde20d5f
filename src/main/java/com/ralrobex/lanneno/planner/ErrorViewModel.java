/*
 * Carries the state of an error or loading panel: loading and empty flags plus the current
 * ErrorState. View clicks are forwarded to a listener given at construction.
 */
package com.ralrobex.lanneno.planner;

import android.view.View;

public class ErrorViewModel {

    private boolean loading;

    private boolean empty;

    /**
     * Starts as a fresh, hidden generic state, so getErrorState returns null only after
     * setErrorState is passed null.
     */
    private ErrorState errorState = new ErrorState();

    private ErrorClickListener listener;

    public ErrorViewModel(ErrorClickListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void notifyClick(View view) {
        // A null listener is allowed; clicks are then dropped.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public interface ErrorClickListener {
        void onClick(View view);
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public void setErrorState(ErrorState errorState) {
        this.errorState = errorState;
    }
}
