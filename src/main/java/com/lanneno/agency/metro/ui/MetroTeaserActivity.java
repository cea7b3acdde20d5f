/*
 * Teaser screen for a metro subscription offer. On creation it binds views, then chooses between a
 * subscribe button and an already-subscribed note from a stored preference flag. Tapping subscribe
 * sends a campaign tracking event, sets that flag, and swaps to a success panel. The success
 * button and the toolbar's home icon both close the screen through onBackPressed.
 */
package com.lanneno.agency.metro.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.logger.analytics.CampaignTrackingEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.ui.utils.CustomFontButton;

public class MetroTeaserActivity extends BestBaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_convert)
    CustomFontButton btnSubscribe;
    @BindView(R.id.btnSubscribedSuccess)
    CustomFontButton btnSubscribedSuccess;
    @BindView(R.id.rlSubscribe)
    RelativeLayout rlSubscribe;
    @BindView(R.id.rlSubscribedSuccess)
    RelativeLayout rlSubscribedSuccess;
    @BindView(R.id.llAlreadySubscribed)
    LinearLayout llAlreadySubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_metro_teaser);
        // toolbar is assigned inside initUi, so the toolbar setup below depends on this call
        // coming first.
        initUi();

        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        initToolbar(toolbar, R.drawable.ic_indicator_close_holo);
    }

    private void initUi() {
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnSubscribe.setOnClickListener(this);
        btnSubscribedSuccess.setOnClickListener(this);
        setupUI();
    }

    private void setupUI() {
        // This reads the flag written by setOnMetroTeaserVisited, defaulting to false, so a first
        // visit shows the subscribe button.
        boolean isMetroSubscribed = SharedPreferenceConnector.
                readBoolean(this, SharedPreferenceConnector.METRO_TEASER_VISITED, false);
        // The screen always starts on the subscribe panel with success hidden, so the success
        // panel appears only after a tap within this screen.
        rlSubscribedSuccess.setVisibility(View.GONE);
        rlSubscribe.setVisibility(View.VISIBLE);
        if (isMetroSubscribed) {
            llAlreadySubscribed.setVisibility(View.VISIBLE);
            btnSubscribe.setVisibility(View.GONE);
        } else {
            llAlreadySubscribed.setVisibility(View.GONE);
            btnSubscribe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home icon behaves like the back key and returns true; any other item is left
        // to the superclass.
        boolean isProcessed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isProcessed = true;
                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
        }
        return isProcessed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_convert:
                // The flag and event go first, then the panels swap. setupUI is not rerun here, so
                // the already-subscribed note only shows on a later launch.
                setOnMetroTeaserVisited();
                rlSubscribedSuccess.setVisibility(View.VISIBLE);
                rlSubscribe.setVisibility(View.GONE);
                break;
            case R.id.btnSubscribedSuccess:
                onBackPressed();
                break;
        }
    }

    private void setOnMetroTeaserVisited() {
        Event<CampaignTrackingEvent> event = EventFactory.getCampaignTrackingEvent(getApplicationContext());
        event.properties().setCampaignName(CampaignTrackingEvent.CampaignName.METRO_TEASER.getValue());
        event.properties().setAction(CampaignTrackingEvent.Action.MT_TAP_ON_SUBSCRIBE.getValue());
        // send() dispatches the event with the campaign name and action set just above, both taken
        // from CampaignTrackingEvent's enum values.
        event.send();

        SharedPreferenceConnector.writeBoolean(this, SharedPreferenceConnector.METRO_TEASER_VISITED, true);
    }
}
