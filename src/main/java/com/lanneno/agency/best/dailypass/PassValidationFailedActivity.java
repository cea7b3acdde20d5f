/*
 * Shows why a pass validation failed, using extras from the launching intent: the failure message,
 * the booking and the waybill data. onCreate finds the views, then reads the extras, then fills
 * the views. That order is required because processInfo writes to the views found in initUI. One
 * button leads back to product selection.
 */
package com.lanneno.agency.best.dailypass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;

public class PassValidationFailedActivity extends BestBaseActivity {
    public static String INTENT_FAILURE_MESSAGE = "intent_failure_message";
    private TextView tvGoToHome;
    private TextView tvFailureMessage;
    private TextView tvConductorId;
    private TextView tvPassId;
    private TextView tvWaybillNumber;
    private String errorMessage = null;
    private WayBillData wayBillData;
    private WifiTransactionInfo wifiTransactionInfo;
    private BookingDetails bookingDetails;
    private View llConductorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_validation_failed);
        initUI();
        fetchBundleInfo();
        processInfo();
    }

    private void initUI() {
        tvGoToHome = (TextView) findViewById(R.id.tvGoToHome);
        tvGoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
                // BestProductSelectionActivity. finish() removes this screen in either case, so
                // back does not return to the failure.
                Intent intent = new Intent(PassValidationFailedActivity.this, BestProductSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        tvFailureMessage = (TextView) findViewById(R.id.tvFailureMessage);
        tvConductorId = (TextView) findViewById(R.id.tv_conductor_id);
        tvPassId = (TextView) findViewById(R.id.tv_pass_id);
        tvWaybillNumber = (TextView) findViewById(R.id.tv_waybill_num);
        llConductorInfo = ((LinearLayout) findViewById(R.id.ll_conductor_info));
    }

    private void fetchBundleInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is optional: a missing key leaves its field null, and all four fields
            // stay null when there are no extras.
            errorMessage = bundle.getString(INTENT_FAILURE_MESSAGE);
            wayBillData = (WayBillData) bundle.get("WAY_BILL_DATA");
            wifiTransactionInfo = (WifiTransactionInfo) bundle.get("WIFI_TRANSACTION_INFO");
            bookingDetails = (BookingDetails) bundle.get("BOOKING_DETAILS");
        }
    }

    private void processInfo() {
        // A null message leaves the text view empty.
        tvFailureMessage.setText(errorMessage);
        // The pass id comes from the first booking item; with no booking or no items, the id view
        // is hidden instead.
        if (bookingDetails != null && bookingDetails.getBookingItemsList() != null && bookingDetails.getBookingItemsList().size() > 0) {
            tvPassId.setText(bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
        } else {
            tvPassId.setVisibility(View.GONE);
        }
        // The conductor block, holding both conductor id and waybill number, appears only when
        // waybill data exists with a non-null conductor id; a null waybill number alone does not
        // hide it.
        if(wayBillData == null || (wayBillData != null && wayBillData.getConductorId() == null)){
            llConductorInfo.setVisibility(View.GONE);
        } else {
            tvWaybillNumber.setText(wayBillData.getWayBillNo());
            tvConductorId.setText(wayBillData.getConductorId());
        }
    }
}
