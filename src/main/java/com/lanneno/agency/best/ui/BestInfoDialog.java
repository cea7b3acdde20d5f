package com.lanneno.agency.best.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanneno.R;

/**
 * A title-less dialog that shows the layout_best_ticket_info layout, whose cancel button dismisses
 * it. The three constructors pass their arguments straight to Dialog.
 */
public class BestInfoDialog extends Dialog {
    public BestInfoDialog(Context context) {
        super(context);
    }

    public BestInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BestInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Must precede setContentView, since Android rejects feature requests after the content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_best_ticket_info);

        // The layout must contain btn_cancel, or findViewById returns null and setting the
        // listener throws.
        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
