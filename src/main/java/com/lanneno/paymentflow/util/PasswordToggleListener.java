/*
 * Switches an EditText between masked and plain text when its right-edge drawable is tapped, and
 * swaps that drawable between the show and hide indicators. passwordHidden holds the current mode
 * and starts true, so the first tap reveals the text. The constructor changes nothing on the
 * field, so the field is assumed to start masked.
 */
package com.lanneno.paymentflow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.ui.utils.OnEdgeClickListener;

public class PasswordToggleListener implements OnEdgeClickListener {

    private boolean passwordHidden = true;
    private EditText editText;
    private Context context;

    public PasswordToggleListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    /**
     * Public, so callers can set the mode directly; passwordHidden is updated to match.
     */
    public void showPassword() {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        Drawable indicator = context.getApplicationContext().getResources()
                .getDrawable(R.drawable.ic_indicator_show);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, indicator, null);
        if (!TextUtils.isEmpty(editText.getText())) {
            // After the transformation changes, the cursor goes to the end of the text; empty text
            // is skipped.
            editText.setSelection(editText.getText().length());
        }
        passwordHidden = false;
    }

    public void hidePassword() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Loaded through the application context, so the Context passed in only needs to reach its
        // application.
        Drawable indicator = context.getApplicationContext().getResources()
                .getDrawable(R.drawable.ic_indicator_hide);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, indicator, null);
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().length());
        }
        passwordHidden = true;
    }

    @Override
    public void onClick(View view, OnEdgeClickListener.Edge edge) {
        switch (edge) {
            case RIGHT:
                // A null field makes the tap do nothing. showPassword and hidePassword themselves
                // need a non-null field.
                if (editText != null) {
                    if (passwordHidden) {
                        showPassword();
                    } else {
                        hidePassword();
                    }
                }
                break;
        }
    }
}
