/*
 * Tapping the right-edge drawable empties the text view and turns off the error on its
 * TextInputLayout. Taps on other edges are ignored, and either view may be null.
 */
package com.lanneno.paymentflow.util;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.lanneno.ui.utils.OnEdgeClickListener;

public class ClearTextClickListener implements OnEdgeClickListener {

    private TextInputLayout inputLayout;
    private TextView textView;

    public ClearTextClickListener(TextInputLayout inputLayout, TextView textView) {
        this.inputLayout = inputLayout;
        this.textView = textView;
    }

    @Override
    public void onClick(View view, Edge edge) {
        switch (edge) {
            case RIGHT:
                if (textView != null) {
                    textView.setText("");
                }
                if (inputLayout != null) {
                    // Turning the error off means a cleared field no longer shows the earlier
                    // message.
                    inputLayout.setErrorEnabled(false);
                    inputLayout.refreshDrawableState();
                }
                break;
        }
    }
}
