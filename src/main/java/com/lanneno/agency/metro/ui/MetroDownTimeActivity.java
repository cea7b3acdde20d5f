/*
 * Shows a break screen for a transit service. It reads a down-time message and a company from the
 * launching intent, shows the message, picks a monorail or metro title by company, and offers a
 * button back to the home screen.
 */
package com.lanneno.agency.metro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.lanneno.R;
import com.lanneno.ui.HomeActivity;

public class MetroDownTimeActivity extends BaseActivity {

    private String agencyDownTime;
    private Agency2 company;

    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.txtBreakTitle)
    TextView tvBreakTitle;

    @OnClick(R.id.btnBackToHome)
    void onBackToHomeClick(){
        // Calling finish() after starting home removes this screen, so back from home does not
        // return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views exist. A missing extra leaves its field null, so the
        // message shows empty and the title falls back to the metro text.
        getIntentValues();
        setContentView(R.layout.activity_metro_down_time);
        // Binding has to follow setContentView, since it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        initUiComponent();

    }

    private void getIntentValues() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("AgencyDownTime")) {
                agencyDownTime = extras.getString("AgencyDownTime");
            }
            if (extras.containsKey("COMPANY")) {
                company = (Agency2) extras.getSerializable("COMPANY");
            }
        }
    }

    private void initUiComponent() {
        message.setText(agencyDownTime);
        if (company == Agency2.MUMBAI_MONORAIL) {
            tvBreakTitle.setText("Monorail is on break");
        } else {
            tvBreakTitle.setText("Metro is on break");
        }
    }
}
