package com.lanneno.agency.best;

import android.app.Activity;
import android.content.Intent;

import com.lanneno.agency.best.dailypass.BestDPassClient;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassValidationActivity;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.registration.BestRegistrationActivity;
import com.lanneno.agency.best.renewpass.BestRenewBusPassEntry;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.best.ui.BestPassConversionBenefitActivity;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.logger.analytics.EventFactory;

/**
 * Routes a BEST product choice to its flow: the daily pass to entry or validation, the m-pass
 * through the m-pass client, and the card pass (renewal or conversion) through its benefits
 * screen, shown once, to the pass number entry.
 */
public class BestPassNavigationActivity extends BestBaseActivity {

    private static final int REQ_PASS_BENEFITS = 2001;

    protected BestMPassClient bestMPassClient;
    protected UserProfileManager mUsrProfileClient;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bestMPassClient = new BestMPassClient(this);
        mUsrProfileClient = new UserProfileManager(this);
    }

    /**
     * A daily pass that is bought and not yet expired opens for validation; otherwise a new one is
     * bought, the first one after its holder has registered.
     */
    protected void handleDailyPassClick() {
        sendProductSelectionEvent();
        BookingDetails bookingDetails = BestDPassClient.getValidatedBookingDetails(this);
        Intent intent;
        if (bookingDetails != null && !isDPassExpired()) {
            intent = new Intent(this, BestPassValidationActivity.class);
            intent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO);
            intent.putExtra("BOOKING_DETAILS", bookingDetails);
        } else if (CommonUtils.isEmpty(mUsrProfileClient.getDPassId(this)) && mUsrProfileClient.getBestPassUserInfo(this) == null) {
            // A first pass registers its holder first, as the m-pass does; registration goes on to the entry.
            intent = new Intent(this, BestRegistrationActivity.class);
            intent.putExtra("page", ItemType.DAILY_PASS.getItemType());
        } else {
            intent = new Intent(this, BestPassEntryActivity.class);
            intent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY);
            // The holder the registration item of a first pass is made for.
            intent.putExtra("UserProfileInfo", mUsrProfileClient.getBestPassUserInfo(this));
        }
        startActivity(intent);
    }

    private boolean isDPassExpired() {
        String expiry = BestDPassClient.getDPassExpiry(this);
        try {
            return CommonUtils.isEmpty(expiry) || Long.parseLong(expiry) < System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return true;
        }
    }

    protected void handleMPassClick() {
        sendProductSelectionEvent();
        bestMPassClient.initiateMpassNavigationFlow(this, mUsrProfileClient,
                bestMPassClient.getMPassCurrentStateBasedOnValidityInfo(this));
    }

    protected void sendProductSelectionEvent() {
        EventFactory.getSelectProductEvent(this).send();
    }

    /**
     * Card pass renewal. Its benefits are shown until the user has gone through them once.
     */
    protected void startBestPPassFlow() {
        if (SharedPreferenceConnector.readBoolean(this, SharedPreferenceConnector.BEST_P_PASS_ONBOARDING_VISITED, false)) {
            openPassNumberEntry(PaymentAction.RENEW);
        } else {
            showBenefits(ProductTypeConstants.AgencyProductType.RFIDPASS);
        }
    }

    /**
     * Conversion of a card pass to an m-pass, after its benefits are seen once.
     */
    protected void startPassMigrationFlow(ProductTypeConstants.AgencyProductType productType) {
        if (SecurePrefs.getBoolean(this, productType.name(), false)) {
            openPassNumberEntry(PaymentAction.MIGRATE);
        } else {
            showBenefits(productType);
        }
    }

    private void showBenefits(ProductTypeConstants.AgencyProductType productType) {
        Intent intent = new Intent(this, BestPassConversionBenefitActivity.class);
        intent.putExtra("pageTitle", productType);
        intent.putExtra("COMPANY", Agency2.BEST);
        startActivityForResult(intent, REQ_PASS_BENEFITS);
    }

    private void openPassNumberEntry(PaymentAction action) {
        Intent intent = new Intent(this, BestRenewBusPassEntry.class);
        intent.putExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE, action);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PASS_BENEFITS && resultCode == Activity.RESULT_OK && data != null) {
            openPassNumberEntry((PaymentAction) data.getSerializableExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE));
        }
    }
}
