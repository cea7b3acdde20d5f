/*
 * Each entry point runs the same make-then-show steps and returns the Snackbar, so the caller can
 * keep it and dismiss it later. show fixes the duration to LENGTH_LONG, and showSnackbar only
 * forwards to showWithDuration. showWithMaxLines also caps the text's line count before showing.
 */
package com.ralrobex.utils;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a message in a Snackbar on the given view. The duration is Snackbar's own
 * (0 is Snackbar.LENGTH_LONG, -1 LENGTH_SHORT, -2 LENGTH_INDEFINITE).
 */
public class SnackbarUtils {

    public static Snackbar show(View view, CharSequence message) {
        return showWithDuration(view, message, Snackbar.LENGTH_LONG);
    }

    public static Snackbar showSnackbar(View view, CharSequence message, int duration) {
        return showWithDuration(view, message, duration);
    }

    public static Snackbar showWithDuration(View view, CharSequence message, int duration) {
        // A null view or message gives null instead of a Snackbar, so callers must check the
        // result before using it.
        if (view == null || message == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showWithMaxLines(View view, CharSequence message, int duration, int maxLines) {
        if (view == null || message == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // The text view is found by the design library's id; if the lookup fails, the cap is
        // skipped and the bar still shows with default line handling.
        TextView text = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setMaxLines(maxLines);
        }
        snackbar.show();
        return snackbar;
    }
}
