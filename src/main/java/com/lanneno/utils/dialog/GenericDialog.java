package com.lanneno.utils.dialog;

import android.content.Context;

/**
 * The app's two-button alert ({@link com.ralrobex.utils.dialog.GenericDialog}) under the names the
 * ticket-entry screens use: their listener type and the button text and visibility setters.
 */
public class GenericDialog extends com.ralrobex.utils.dialog.GenericDialog {

    /** Hears "POSITIVE", "NEGATIVE" or "BACK", as {@link ButtonClickListener} does. */
    public interface GenericDialogButtonListener extends ButtonClickListener {
    }

    public GenericDialog(Context context) {
        super(context);
    }

    public void setButtonListener(GenericDialogButtonListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setButtonClickListener(GenericDialogButtonListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setPositiveButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setPositiveButtonVisibility(int visibility) {
        positiveButton.setVisibility(visibility);
    }

    public void setNegativeButtonVisibility(int visibility) {
        setNegativeVisibility(visibility);
    }
}
