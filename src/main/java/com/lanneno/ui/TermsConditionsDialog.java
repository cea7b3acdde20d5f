/*
 * Untitled, non-cancelable dialog that shows the user agreement as HTML above a checkbox. The
 * checkbox state drives whether the confirm button is enabled. Touches on the agreement text that
 * miss a link toggle the checkbox, while touches on links are left to the link movement method.
 * Either button dismisses the dialog and then calls the confirm or cancel callback passed to the
 * constructor.
 */
package com.lanneno.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontButton;

public class TermsConditionsDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * Either listener may be null, and onClick then just dismisses. The content view must be set
     * before setupViews, because setupViews looks up its views by id.
     */
    public TermsConditionsDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener onCancelClickListener) {
        super(context);
        this.confirmListener = confirmListener;
        this.cancelListener = onCancelClickListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_terms_conditions);
        setupViews();
    }

    private void setupViews() {
        // The buttons are cast to CustomFontButton, so the layout must declare them with that
        // class or the cast throws ClassCastException.
        final Button confirmButton = (CustomFontButton) findViewById(R.id.btn_confirm);
        Button cancelButton = (CustomFontButton) findViewById(R.id.btn_cancel);
        final CheckBox termsCheckBox = (CheckBox) findViewById(R.id.ckTnC);
        final TextView textView = (TextView) findViewById(R.id.textView2);

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking the box enables confirm and unchecking disables it. The programmatic
                // toggle in the touch listener passes through here too.
                confirmButton.setEnabled(isChecked);
            }
        });

        textView.setText(Html.fromHtml(getContext().getString(R.string.user_agreement)));
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Touches outside links toggle the checkbox
        textView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CharSequence text = textView.getText();
                // The touch point becomes a character offset. Start and end are equal, so getSpans
                // only finds a URLSpan that covers that single offset.
                int start =  textView.getOffsetForPosition(event.getX(), event.getY());
                int end   =  start;
                boolean handled = false;

                // This relies on the text being Spanned, as set from Html.fromHtml above. When the
                // touch lands on a link, handled stays false and the TextView's own handling lets
                // LinkMovementMethod open the link.
                if(((Spanned)text).getSpans(start, end, URLSpan.class).length <= 0){
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            termsCheckBox.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            // The box is toggled only on ACTION_UP, so a press followed by a
                            // release changes it once. Every other action, including MOVE and
                            // CANCEL, clears the pressed highlight without toggling.
                            termsCheckBox.setChecked(!termsCheckBox.isChecked());
                            termsCheckBox.setPressed(false);
                            break;
                        default:
                            termsCheckBox.setPressed(false);
                            break;
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // With cancel disabled, back presses do not close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before either callback runs. Any clicked view other than
        // btn_confirm is routed to the cancel listener.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (confirmListener != null)
                    confirmListener.onClick(v);
                break;

            default:
                if (cancelListener != null)
                    cancelListener.onClick(v);
                break;
        }
    }

}
