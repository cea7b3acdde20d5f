/*
 * The constructor builds the whole layout in code: an icon row, a title, a message, a container
 * for a caller's view, and a right-aligned row holding the negative, neutral and positive buttons.
 * Setters change the texts, the icon and the title colour, and hide a row when its text is empty.
 * All three buttons send their clicks to this dialog's onClick. onClick maps the tapped view to a
 * code, dismisses the sheet, and then calls the listener with that code, the value from setType,
 * the button's label and its tag.
 */
package com.ralrobex.utils.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's bottom sheet: an icon, a title and a message coloured by the sheet's outcome, an
 * optional view of the caller's, and up to three buttons. The listener hears which button was
 * tapped (NEGATIVE, POSITIVE or NEUTRAL), the sheet's type and the tag the caller put on the
 * button; the sheet then closes.
 */
public class GenericBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Codes passed as the first argument of onAction; any clicked view that is neither the
     * positive nor the neutral button reports NEGATIVE.
     */
    public static final int NEGATIVE = 0;
    public static final int POSITIVE = 1;
    public static final int NEUTRAL = 2;

    /** The outcome the sheet reports; it colours the title. */
    public enum BottomSheetType {
        /**
         * Each constant carries an opaque ARGB colour that setRequestCode applies to the title
         * text.
         */
        SUCCESS(0xFF2E7D32), ERROR(0xFFC62828);

        private final int color;

        BottomSheetType(int color) {
            this.color = color;
        }
    }

    /** Hears the button that closed the sheet. */
    public interface ActionListener {
        /**
         * code is one of the three button constants, dialogType is the last value given to setType
         * (0 if none), action is the button's label at click time, and object is whatever was put
         * on that button with setTag (null if nothing).
         */
        void onAction(int code, int dialogType, String action, Object object);
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final Button negativeButton;
    private final Button neutralButton;
    private final Button positiveButton;
    private BottomSheetType requestCode;
    /**
     * Stays 0 unless setType is called; it is passed back to the listener unchanged.
     */
    private int type;
    private ActionListener listener;

    public GenericBottomSheetDialog(Context context) {
        super(context);
        // Converted once and reused for the padding; for example, density 2.0 gives 32 px.
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);

        iconView = new ImageView(context);
        // Hidden until setIconResource receives a nonzero id.
        iconView.setVisibility(View.GONE);
        root.addView(iconView, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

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

        customContainer = new FrameLayout(context);
        root.addView(customContainer);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // Buttons are added in the order negative, neutral, positive, which gives their
        // left-to-right order in the row.
        negativeButton = button(context, "CANCEL", buttons);
        neutralButton = button(context, "", buttons);
        positiveButton = button(context, "OK", buttons);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Button button(Context context, String text, LinearLayout parent) {
        Button button = new Button(context);
        button.setText(text);
        // Every button routes its clicks to onClick, which tells the buttons apart by identity.
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel; for example, 48 dp at density 1.5 gives 72 px, and 16 dp at
        // 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        // Passing 0 hides the icon again; any other id shows it.
        iconView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the whole message row, so the buttons move up under the
        // title.
        messageView.setVisibility(message != null && message.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setNeutralText(CharSequence text) {
        neutralButton.setText(text);
        // A null or empty label hides the button, and the same rule holds for the positive button
        // below.
        neutralButton.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setNegativeVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The getters let callers set a tag on a button; onClick hands that tag to the listener as its
     * last argument.
     */
    public Button getNeutralButton() {
        return neutralButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public void setCustomView(View view) {
        // Any earlier custom view is removed first, so a second call replaces it, and null just
        // empties the container.
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
        }
    }

    public void setRequestCode(BottomSheetType requestCode) {
        this.requestCode = requestCode;
        // With null, the title keeps whatever colour it had before.
        if (requestCode != null) {
            titleView.setTextColor(requestCode.color);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int code = v == positiveButton ? POSITIVE : v == neutralButton ? NEUTRAL : NEGATIVE;
        // The sheet is dismissed before the listener runs, so it closes even when no listener is
        // set.
        dismiss();
        if (listener != null) {
            // The label is read at click time, so a label changed through a setter is what the
            // listener receives.
            listener.onAction(code, type, ((Button) v).getText().toString(), v.getTag());
        }
    }
}
