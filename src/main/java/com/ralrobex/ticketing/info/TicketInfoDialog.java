/*
 * Help dialog for the ticketing screen. On creation it removes the title bar, chooses one of two
 * help layouts by agency and makes the layout's cancel button dismiss the dialog.
 */
package com.ralrobex.ticketing.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.R;

import javax.inject.Inject;

public class TicketInfoDialog extends Dialog {

    Agency2 ticketType;
    Activity activity;

    @Inject
    public TicketInfoDialog(final Context context, final Activity activity, final Agency2 ticketType) {
        super(context);
        this.ticketType = ticketType;
        this.activity = activity;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The BEST agency gets its own layout and all other agencies share the second one; a null
        // agency throws NullPointerException here.
        if(ticketType.equals(Agency2.BEST)) {
            setContentView(R.layout.help_layout_ticket_info);
        }else {
            setContentView(R.layout.help_layout_nmmt_info);
        }

        // Both layouts must contain btn_cancel, or findViewById returns null and setting the
        // listener fails.
        Button ok = (Button)findViewById(R.id.btn_cancel);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TicketInfoDialog.this.dismiss();
            }
        });

    }
}
