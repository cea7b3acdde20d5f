/*
 * Shows a title-less dialog with the message of one LannenoException.ErrorCode and a single button
 * that closes it.
 */
package com.lanneno.supportcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.LannenoException;

public class RefundErrorDialog extends Dialog {
    private final LannenoException.ErrorCode error;
    private TextView errorMessageView;

    public RefundErrorDialog(Context context, LannenoException.ErrorCode error) {
        super(context);
        this.error = error;
    }

    /**
     * Content is built here rather than in the constructor, so errorMessageView stays null until
     * the dialog is first created when it is shown. The text comes from the error passed at
     * construction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_sc_refund_error_dialog);

        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        errorMessageView = (TextView) findViewById(R.id.tvErrorMessage);
        errorMessageView.setText(error.getMessage());
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
