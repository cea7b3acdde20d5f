/*
 * Builds its layout in code: a title, a message and a right-aligned row holding the negative and
 * positive buttons. Button clicks go to onClick, which reports only which button was tapped and
 * does not dismiss the dialog. onBackPressed lets the superclass handle the back press first, then
 * reports BACK. Subclasses can reach the views through the protected fields.
 */
package com.ralrobex.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's two-button alert: a title, a message, a positive and a negative button. The listener
 * hears "POSITIVE" or "NEGATIVE" for the buttons and decides whether the dialog closes; it hears
 * "BACK" when the user backs out of a cancelable dialog.
 */
public class GenericDialog extends Dialog implements View.OnClickListener {

    /**
     * Values handed to ButtonClickListener.onButtonClick; a tap on any view other than the
     * positive button reports NEGATIVE.
     */
    public static final String POSITIVE = "POSITIVE";
    public static final String NEGATIVE = "NEGATIVE";
    public static final String BACK = "BACK";

    /** Hears which button closed the dialog. */
    public interface ButtonClickListener {
        void onButtonClick(String buttonType);
    }

    protected final TextView titleView;
    protected final TextView messageView;
    protected final Button positiveButton;
    protected final Button negativeButton;
    private ButtonClickListener listener;

    public GenericDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is half the rest; for example, at density 2.0 the sides get 40 px and the
        // bottom 20 px.
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(0xFFFFFFFF);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xFF212121);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF424242);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setText("CANCEL");
        negativeButton.setOnClickListener(this);
        positiveButton = new Button(context);
        positiveButton.setText("OK");
        positiveButton.setOnClickListener(this);
        // The negative button is added first, so it sits left of the positive one in the
        // right-aligned row.
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also removes the space the title takes up.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(CharSequence text) {
        negativeButton.setText(text);
    }

    public void setNegativeVisibility(int visibility) {
        negativeButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a button tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onButtonClick(v == positiveButton ? POSITIVE : NEGATIVE);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass cancels the dialog only when it is cancelable; BACK is reported on every
        // back press, so on a non-cancelable dialog the listener hears it while the dialog stays
        // up.
        super.onBackPressed();
        if (listener != null) {
            listener.onButtonClick(BACK);
        }
    }
}
