/*
 * Themed dialog with an icon, a title, a description and two buttons. A display overload fills
 * these and stores the button listener, and setCustomView can swap the title and description for
 * an arbitrary view. Each button dismisses the dialog and then calls the matching ButtonListener
 * method. The back handling also treats a back press that closes the dialog as a negative answer.
 */
package com.lanneno.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private ButtonListener listener;
    private ImageView icon;
    private TextView titleView;
    private TextView descView;
    private Button positiveButton;
    private Button negativeButton;
    private LinearLayout customView;

    public MessageDialog(Context context) {
        this(context, true);
    }

    /**
     * Every view is looked up and both buttons are wired here, so any display overload can run
     * before show().
     */
    public MessageDialog(Context context, boolean cancelable) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_lanneno);
        setCancelable(cancelable);
        icon = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        customView = (LinearLayout) findViewById(R.id.customView);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        negativeButton.setOnClickListener(this);
    }

    /**
     * Unlike the other overloads, this one replaces the listener even when the argument is null,
     * so the next click calls no callback.
     */
    public void display(int iconId, String title, Spannable spanText,
            String positiveText, String negativeText, boolean showNegative,
            ButtonListener listener) {
        customView.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        icon.setImageResource(iconId);
        descView.setText(spanText);
        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if(showNegative){
        	negativeButton.setVisibility(View.VISIBLE);
        }else{
        	negativeButton.setVisibility(View.GONE);
        }
        this.listener = listener;
    }

    public void display(int iconId, String title, String desc,
            String positiveText, String negativeText, boolean showNegative, ButtonListener listener) {
        // Newlines become <br /> tags so they survive HTML parsing. For example, "a\nb" shows on
        // two lines. A null desc throws here.
        descView.setText(Html.fromHtml(desc.replace("\n", "<br />")));
        displayInternal(iconId, title, positiveText, negativeText, showNegative, listener);
    }

    /**
     * SpannableString also implements Spannable. Java picks this more specific overload for a
     * SpannableString argument, so such text keeps an earlier listener when a null listener is
     * passed.
     */
    public void display(int iconId, String title, SpannableString descSpan,
            String positiveText, String negativeText, boolean showNegative, ButtonListener listener) {
        descView.setText(descSpan);
        displayInternal(iconId, title, positiveText, negativeText, showNegative, listener);
    }

    /**
     * This helper is shared by the String and SpannableString overloads. A null listener keeps the
     * one from an earlier call.
     */
    private void displayInternal(int iconId, String title, String positiveText, String negativeText, boolean showNegative, ButtonListener listener){
        customView.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        icon.setImageResource(iconId);
        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if(showNegative){
        	negativeButton.setVisibility(View.VISIBLE);
        }else{
        	negativeButton.setVisibility(View.GONE);
        }
        if (listener != null)
            this.listener = listener;
    }

    /**
     * The view is appended on each call and earlier ones are not removed. Any later display call
     * hides the container again and shows the title and description.
     */
    public void setCustomView(View customizeView) {
        descView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        customView.setVisibility(View.VISIBLE);
        customView.addView(customizeView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before calling back, so the callback sees an already closed dialog.
        // Clicks from other views are ignored.
        switch(v.getId()) {
            case R.id.btn_positive:
                dismiss();
                if (listener != null)
                    listener.onPositiveButtonClick();
                break;

            case R.id.btn_negative:
                dismiss();
                if (listener != null)
                    listener.onNegativeButtonClick();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super dismisses only when the dialog is cancelable, and only then does back decline it;
        // a dialog that can't be cancelled stays open and declines nothing.
        super.onBackPressed();
        if (listener!=null && !isShowing())
        	listener.onNegativeButtonClick();
    }

    /**
     * Receives the outcome of the dialog. The negative method fires from the negative button and
     * also from a back press that closes the dialog.
     */
    public interface ButtonListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}
