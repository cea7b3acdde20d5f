/*
 * Shows an intro screen before profile creation, whose image, title, text and button label depend
 * on the profile_creation_mode extra. The button opens ProfileCreationActivity with the same
 * extras. Results for the accepted request codes are passed back up: RESULT_OK or code 1 is copied
 * to this activity's result, and then the screen closes.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.util.DebouncedClickListener;

public class ProfileInformationActivity extends BasePaymentFlowActivity  implements View.OnClickListener{

    private ProfileSourceHolder.ProfileSource profileMode;

    private ImageView placeholderImage;
    private TextView placeholderTitle;
    private TextView placeholderText;
    private Button placeholderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_information);
        bindViews();
        // The toolbar field is assigned in bindViews, so the toolbar setup must come after it.
        initToolbar(toolbar, R.drawable.ic_indicator_dismiss);
        loadProfileMode();
        updateContent();
    }

    private void bindViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        placeholderImage =(ImageView) findViewById(R.id.placeholderIv);
        placeholderTitle =(TextView) findViewById(R.id.placeholderTitleTv);
        placeholderText = (TextView) findViewById(R.id.placeholderTv);
        placeholderButton = (Button) findViewById(R.id.placeholderBtnTxt);
        placeholderButton.setOnClickListener(new DebouncedClickListener(this));
    }

    /**
     * The mode is read as a Serializable; without extras or the key it stays null, and
     * updateContent then leaves the layout defaults.
     */
    private void loadProfileMode(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            profileMode = (ProfileSourceHolder.ProfileSource) extras.getSerializable("profile_creation_mode");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only request code 1000 is started here. For any listed code, a result other than RESULT_OK
     * or 1, such as a cancel, keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if(resultCode == 1){
                    setResult(1);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = null;
        switch (id){
            // All incoming extras, including the profile mode, are forwarded to the creation flow,
            // whose result comes back under request code 1000.
            case R.id.placeholderBtnTxt: intent = new Intent(this, ProfileCreationActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * Profile-style modes get the profile texts and image, and wallet-style modes get the wallet
     * ones. A null mode or any mode not listed leaves the layout's own content.
     */
    private void updateContent(){
        if (profileMode != null) {
            switch(profileMode){
                case METRO:
                case BEST_M_PASS:
                case BEST_PPASS:
                case BEST_DPASS:
                case MY_PROFILE: placeholderImage.setImageResource(R.drawable.ic_indicator_fc_profile);
                    placeholderTitle.setText(getResources().getString(R.string.profile_info_title));
                    placeholderText.setText(getResources().getString(R.string.profile_info_content));
                    placeholderButton.setText(getResources().getString(R.string.profile_info_btnTxt));
                break;
                case NMMT_TICKET:
                case BEST_MTICKET:
                case ADD_WALLET: placeholderImage.setImageResource(R.drawable.ic_fc_wallet);
                    placeholderTitle.setText(getResources().getString(R.string.wallet_info_title));
                    placeholderText.setText(getResources().getString(R.string.wallet_benefit_content));
                    placeholderButton.setText(getResources().getString(R.string.wallet_btn_text));
                break;
            }
        }
    }
}
