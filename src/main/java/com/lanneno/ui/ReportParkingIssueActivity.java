/*
 * Lets the user write a parking issue and send it. onCreate reads the parking record from the
 * intent extra "intent_parking_data". The send menu item, or onWriteToUsClick, passes that record
 * and the typed text to ManagerParking.reportParkingIssue. The reply comes back through
 * IResponseCallback: success shows the server's message as a toast and closes the screen. A null
 * or failed reply leaves the screen open with no message.
 */
package com.lanneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanneno.R;
import com.garrerel.internal.ManagerParking;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.utils.Utility;

import org.json.JSONObject;

public class ReportParkingIssueActivity extends BaseActivity implements IResponseCallback {

    ManagerParking parkingManager;
    EditText messageEditText;
    TRF_PARKING parkingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_parking_issue);
        setupToolbar();
        initFields();
        // This activity implements IResponseCallback and is handed to the manager, which is how
        // the replies reach onResponseReceived.
        parkingManager = new ManagerParking(null, this, this);

        try {
            // When the extra is missing, getSerializableExtra returns null and parkingData stays
            // null. A wrong type throws ClassCastException, which is printed and also leaves
            // parkingData null.
            parkingData = (TRF_PARKING) getIntent().getSerializableExtra("intent_parking_data");
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        SpannableString titleString = new SpannableString("Report parking issue");
        // The whole title gets a TypefaceSpan with an empty family name before it is passed to the
        // action bar.
        titleString.setSpan(new TypefaceSpan(""), 0, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toolbar appBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appBar);
        appBar.setNavigationIcon(R.drawable.ic_indicator_dismiss);
        Utility.addActionBarWhite(getSupportActionBar(), titleString);
        // messageEditText is assigned here in setupToolbar, which runs in onCreate before onResume
        // reads it.
        messageEditText = (EditText) findViewById(R.id.message_edittext);
    }

    private void initFields() {
    }

    @Override
    protected void onResume() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the message field on every resume.
        imm.showSoftInput(messageEditText, 0);
        super.onResume();
    }

    public void onWriteToUsClick(MenuItem item) {
        sendReport();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.write_to_us_send, menu);

        menu.findItem(R.id.action_send_write_to_us);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        // The send item and the home arrow are handled here and reported as consumed by returning
        // true. Other items go to the superclass.
        if (item.getItemId() == R.id.action_send_write_to_us) {
            sendReport();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    void sendReport() {
        // Sends the text exactly as typed; an empty field is not stopped here.
        parkingManager.reportParkingIssue(parkingData, messageEditText.getText().toString());
    }

    @Override
    public void onResponseReceived(TrfResponseHolder tresponse, TraffEnums.WEBMETHOD_DETAILS webmethod_details) {
        // A null or failed reply returns without feedback, and the screen stays open.
        if (tresponse == null || tresponse.isFailure()) {
            return;
        }
        // On success the user sees the server's own success message, then the screen closes.
        Utility.showToastMessageToUser(this, tresponse.getSuccessMessage());
        finish();
    }

    @Override
    public void onResponseReceived(JSONObject jsonObject, TraffEnums.WEBMETHOD_DETAILS webmethod_details) {

    }

    @Override
    public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webmethod_details) {

    }

    @Override
    public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webmethod_details) {

    }

    @Override
    public void UpdateProgress(int i) {

    }
}
