/*
 * Screen with a toolbar back arrow whose window is marked secure unless the ALLOW_QR_SCREENSHOT
 * resource allows screenshots. initViews must run before setupActionBar because it finds the
 * toolbar. An info button is wired to a help dialog but starts hidden.
 */
package com.lanneno.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.lanneno.R;

public class TicketActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageButton infoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        // FLAG_SECURE blocks screenshots and screen recording of this window.
        if(!getResources().getBoolean(R.bool.ALLOW_QR_SCREENSHOT))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initViews();
        setupActionBar();
    }

    private void initViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        infoButton = (ImageButton)findViewById(R.id.ibInfoButton);
        infoButton.setOnClickListener(this);
        // The button is hidden right after its listener is set, so the help dialog opens only if
        // something makes it visible.
        infoButton.setVisibility(View.GONE);
    }

    private void setupActionBar() {
        // Without a toolbar in the layout, no action bar is set up.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow acts like the system back key, and the result is still passed to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibInfoButton:
                // Shows the help layout in a dialog without a title; its cancel button dismisses
                // it.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.help_layout_nmmt_info);
                ((Button)dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
}
