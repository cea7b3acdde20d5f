/*
 * Screen with a reminder entry panel whose email field is prefilled with the stored contact email.
 * A remind-me action swaps the entry panel for an info panel, and the info button opens an info
 * dialog.
 */
package com.lanneno.agency.best.reminder;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.utils.TransUtils;

public class BestRemindBusPass extends BestBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout llRemindMe;
    private EditText etEmailId;
    private Button butBackHome;
    private ImageButton ibInfoButton;
    private LinearLayout llRemindMeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_remind_bus_pass);
        // initUI must run before initToolbar and setText, because both use the toolbar and email
        // fields that it assigns.
        initUI();
        initToolbar(toolbar);
        etEmailId.setText(TransUtils.getContactEmail(this));
    }

    /**
     * Initializes and attaches listener to all views of the UI
     */
    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llRemindMe = (LinearLayout) findViewById(R.id.llRemindMeEntry);
        llRemindMeInfo = (LinearLayout)findViewById(R.id.llRemindMeInfo);
        etEmailId = (EditText) findViewById(R.id.tvEmailId);
        // The entry panel starts visible and the info panel hidden, and onClickRemindMe reverses
        // this.
        llRemindMe.setVisibility(View.VISIBLE);
        llRemindMeInfo.setVisibility(View.GONE);

        butBackHome = (Button) findViewById(R.id.tvBack);
        butBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes this activity.
                finish();
            }
        });

        ibInfoButton = (ImageButton) findViewById(R.id.ibInfoButton);
        ibInfoButton.setOnClickListener(this);
    }

    /**
     * Its single View parameter matches the signature an XML onClick attribute requires. It only
     * toggles the two panels and sends no request.
     */
    public void onClickRemindMe(View view){
        llRemindMe.setVisibility(View.GONE);
        llRemindMeInfo.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        // Only the info button is registered with this listener, so any other id falls to the
        // empty default.
        switch(v.getId()) {
            case R.id.ibInfoButton:
                displayInfoDialog(R.array.best_p_pass_info);
                break;
            default:
        }

    }
}
