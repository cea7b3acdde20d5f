/*
 * Shows a title-less, non-cancelable consent dialog whose confirm button follows a checkbox. The
 * message is built from an HTML string resource: each underlined range becomes a
 * hyperlink-coloured clickable span that opens the data policy screen. A touch listener on the
 * message lets taps outside those ranges toggle the checkbox. Both buttons dismiss the dialog and
 * then call the confirm or cancel listener passed to the constructor.
 */
package com.lanneno.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrobex.utils.view.CustomFontButton;
import com.lanneno.R;
import com.lanneno.setting.ui.UserDataPolicyInfoActivity;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    /**
     * Either listener may be null; onClick checks before calling them.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;


    public PrivacyPolicyDialog(Context context, View.OnClickListener confirmListener,
                               View.OnClickListener cancelListener) {
        super(context);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;

        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_policy);

        // Runs after setContentView because every findViewById inside needs the inflated layout.
        bindPolicyContent();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPolicyContent() {
        final Button confirmButton = (CustomFontButton) findViewById(R.id.btn_confirm);
        Button cancelButton = (CustomFontButton) findViewById(R.id.btn_cancel);
        final CheckBox ckPrivacy = (CheckBox) findViewById(R.id.ckPrivacy);
        final TextView messageTextView = (TextView) findViewById(R.id.privacy_message);

        // The change listener is registered after this reset, so it does not fire here, and the
        // confirm button starts in whatever state the layout gives it.
        ckPrivacy.setChecked(false);
        ckPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.brand));

                }
                else {
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.grey_b));
                }

                // Confirm is enabled only while the checkbox is checked.
                confirmButton.setEnabled(isChecked);
        });


        // make policy content a link
        Spanned messageSpan = Html.fromHtml(getContext().getString(R.string.user_personal_data_agreement));
        // Copied into a mutable builder so clickable spans can be added over the parsed HTML.
        SpannableStringBuilder builder = new SpannableStringBuilder(messageSpan);
        // Html.fromHtml turns underline tags into UnderlineSpans, and those ranges are the ones
        // made into links.
        UnderlineSpan[] underlineSpans = builder.getSpans(0, builder.length(), UnderlineSpan.class);
        // One shared paint holds the hyperlink colour; each ClickableSpan reads its colour in
        // updateDrawState to override the default link colour.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.hyperlink));
        for (UnderlineSpan span: underlineSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flag = builder.getSpanFlags(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(textPaint.getColor());
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PrivacyPolicyDialog.this.getContext(), UserDataPolicyInfoActivity.class);
                    PrivacyPolicyDialog.this.getContext().startActivity(intent);
                }
            };
            span.updateDrawState(textPaint);
            // The clickable span covers the same range with the same flags, and the underline span
            // stays in place, so the touch listener below can still find link ranges by
            // UnderlineSpan.
            builder.setSpan(clickableSpan, start, end, flag);
        }

        messageTextView.setText(builder);
        messageTextView.setClickable(true);
        // LinkMovementMethod is what routes taps on the clickable spans to their onClick.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the event, so LinkMovementMethod sees only touches that land on
        // an underlined range. For example, a tap on plain text presses the checkbox on
        // ACTION_DOWN and toggles it on ACTION_UP, while any other action, such as a move or
        // cancel, only clears the pressed state.
        messageTextView.setOnTouchListener((v, event) -> {
            boolean callOnClick = false;
            SpannableStringBuilder widgetBuilder = new SpannableStringBuilder(messageTextView.getText());

            // This is the character offset nearest to the touch, checked against the zero-width
            // range offset..offset for underline spans.
            int offset = messageTextView.getOffsetForPosition(event.getX(), event.getY());
            if (widgetBuilder.getSpans(offset, offset, UnderlineSpan.class).length <= 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ckPrivacy.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        ckPrivacy.setChecked(!ckPrivacy.isChecked());
                        ckPrivacy.setPressed(false);
                        break;
                    default:
                        ckPrivacy.setPressed(false);
                        break;
                }
                callOnClick = true;
            }
            return callOnClick;
        });

        // Back and outside touches cannot close the dialog, so only the two buttons can.
        setCancelable(false);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before either listener runs.
        dismiss();
        // Any view other than the confirm button, which in practice is the cancel button, goes to
        // the cancel listener.
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
            default:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
        }
    }
}
