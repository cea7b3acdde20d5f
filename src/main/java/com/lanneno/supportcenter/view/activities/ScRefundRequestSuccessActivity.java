package com.lanneno.supportcenter.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.LannenoApplication;

import javax.inject.Inject;

public class ScRefundRequestSuccessActivity extends BestBaseActivity {

    @Inject
    public ScDataHolder dataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LannenoApplication) getApplication()).getSupportCenterConfig().subcomponentBuilder()
                .providerModule(new ProviderModule(this)).build()
                .inject(this);
        setContentView(R.layout.activity_sc_refund_success);
        showRefundNote();
    }

    private void showRefundNote() {
        // Only BEST and the three metro companies set a note. Any other company leaves the note
        // text empty.
        String note = "";

        switch (dataHolder.getBookingDetails().getCompany()) {

            case BEST:
                note = getResources().getString(R.string.refund_processed_in_72_hrs);
                break;

            case DELHI_METRO:
            case RELIANCE_METRO:
            case MUMBAI_MONORAIL:
                // The sub type comes from the first booking item. A value not in MetroItemSubType
                // makes valueOf throw.
                BestEnums.MetroItemSubType subType = BestEnums.MetroItemSubType.valueOf(dataHolder.getBookingDetails().getBookingItemsList().get(0).getItemSubType());
                switch (subType) {

                    case TRIP_PASS:
                        note = getResources().getString(R.string.txt_metro_trip_pass_cancelled);
                        TextView tv = (TextView) findViewById(R.id.tv_refund_note);
                        tv.setText(note);
                        // The metro cases set the text and return here, so the shared setText
                        // below runs only for BEST and unmatched companies.
                        return;


                    default:
                        note = getResources().getString(R.string.refund_processed_for_metro);
                        tv = (TextView) findViewById(R.id.tv_refund_note);
                        tv.setText(note);
                        return;


                }


        }

        TextView tv = (TextView) findViewById(R.id.tv_refund_note);
        tv.setText(note);

    }

    @Override
    public void onBackPressed() {
        // With request code 100, result 1 goes back to the caller, matching the metro refund
        // screen's onActivityResult. Otherwise home is started and this activity is not finished.
        if (dataHolder.getRequestCode() == 100) {
            setResult(1, null);
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    public void goBack(View view) {
        onBackPressed();
    }
}
