/*
 * Shows a title-less confirmation dialog for a refund, with proceed and cancel buttons, and
 * reports the choice to an optional Listener. The layout and its views are bound in the
 * constructor, so setMessage and setLine2Visibility can be called before show(). Every way out of
 * the dialog, by either button or the back key, dismisses it and notifies the listener when one is
 * set.
 */
package com.lanneno.supportcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

public class RefundConfirmDialog extends Dialog {
    Listener listener;
    private CustomFontTextView messageText,messageLine2Text;

    public interface Listener {
        void onProceed();
        void onCancel();
    }

    public RefundConfirmDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_sc_refund_confirm_dialog);

        messageText = (CustomFontTextView) findViewById(R.id.tv_confirmation);
        messageLine2Text= (CustomFontTextView) findViewById(R.id.tv_confirmation_line_2);

        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onCancel();
                dismiss();
            }
        });



        Button proceedButton = (Button) findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onProceed();
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMessage(String msg) {
        messageText.setText(msg);
    }

    public void setLine2Visibility(int visibility){
        messageLine2Text.setVisibility(visibility);
    }

    /**
     * Back acts as cancel, but it dismisses before calling onCancel, which is the reverse of the
     * cancel button's order.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if(listener != null) listener.onCancel();
    }
}
