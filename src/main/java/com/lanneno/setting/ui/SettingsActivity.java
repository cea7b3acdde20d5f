/*
 * Settings screen with links to bundled policy pages, the data policy screen and the personal-info
 * collection toggle. bindViews hides the personal-info entry when UserProfileManager has no auth
 * token. onResume refreshes that entry's label from the stored consent flag each time the screen
 * comes back. onClickToggleLogCollection starts PrivacyPolicyToggleActivity for a result under
 * request code 7100. When that result arrives, onActivityResult sends the consent state, re-read
 * from storage, to analytics and to the CleverTap profile.
 */
package com.lanneno.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.utils.dialog.GenericDialog;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.ui.BaseActivity;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity {

    protected Toolbar toolbar;

    private CustomFontTextView personalInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        bindViews();
        setupActionBar();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        personalInfoText = (CustomFontTextView) findViewById(R.id.cftv_setting_personal_info);
        UserProfileManager userProfileManager = new UserProfileManager(this);
        // Users without an auth token do not see the personal-info entry at all.
        if(!userProfileManager.hasAuthToken()){
            personalInfoText.setVisibility(View.GONE);
        }
    }

    private void setupActionBar() {
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserProfileManager mgr = new UserProfileManager(this);
        Boolean isEnabled = mgr.getPersonalDataCollectionAccepted();
        String prefix = "Disabled";

        if(isEnabled != null && isEnabled){
            prefix = "Enabled";
        }
        personalInfoText.setText("Personal Info Collection (" + prefix +")");
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean output;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                output = true;
                break;
            default:
                output = super.onOptionsItemSelected(item);
                break;
        }
        return output;
    }

    public void onClickPrivacy(View view) {
        Intent intent = new Intent(this, WebPageActivity.class);
        // WebPageActivity gets the page to load under the "url" extra, here a file bundled in the
        // app's assets.
        intent.putExtra("url", "file:///android_asset/lanneno_privacy_policy.html");
        startActivity(intent);
    }

    public void onClickTerms(View view) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("url", "file:///android_asset/tc_lanneno.html");
        startActivity(intent);
    }

    public void onClickToggleLogCollection(View view) {
        Intent intent = new Intent(this, PrivacyPolicyToggleActivity.class);
        // Request code 7100 must match the case in onActivityResult, or the result is ignored.
        startActivityForResult(intent, 7100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 7100:

                // The analytics event is built for every result from the toggle screen, whichever
                // result code comes back.
                Event<OtherProductEvent> event = EventFactory.getOtherProductEvent(this);

                OtherProductEvent otherProductEvent = event.properties();
                otherProductEvent.setUITaps(OtherProductEvent.UITapValues.BT_PERSONAL_DATA_COLLECTION_SETTINGS.name());

                // Only enabling returns RESULT_OK. Declining or cancelling both return
                // RESULT_CANCELED and show no dialog.
                if(RESULT_OK == resultCode){
                    final GenericDialog dialog = new GenericDialog(this);
                    dialog.setMessage("Personal info collection successfully enabled");
                    dialog.setNegativeVisibility(View.GONE);
                    dialog.setPositiveText("OK");
                    dialog.setOnButtonClickListener(s -> {
                        dialog.dismiss();
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitleVisibility(View.GONE);
                    dialog.show();
                }

                // The consent value is re-read from storage because RESULT_CANCELED covers both
                // decline and cancel. Null becomes false, so the status is always "true" or
                // "false".
                Boolean userDataAccepted = new UserProfileManager(this).getPersonalDataCollectionAccepted();

                if (userDataAccepted == null) {
                    userDataAccepted = false;
                }

                otherProductEvent.setStatus(userDataAccepted.toString());
                event.send();

                HashMap<String, Object> cleverTapMap = new HashMap<>();
                // The same "true"/"false" string is pushed to the CleverTap user profile under
                // "GDPRAccepted".
                cleverTapMap.put("GDPRAccepted", userDataAccepted.toString() + "");

                CleverTapEventManager.getInstance(getApplicationContext()).pushProfile(cleverTapMap,getApplicationContext());

                break;
            default:
        }
    }

    public void onClickDataPolicy(View view) {
        Intent intent = new Intent(this, UserDataPolicyInfoActivity.class);
        startActivity(intent);
    }
}
