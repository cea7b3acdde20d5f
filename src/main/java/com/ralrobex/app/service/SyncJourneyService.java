/*
 * A started service that looks up the agency named in its intent, loads the stored metro booking
 * and asks a presenter for the journey status of penalty items. onStartCommand resolves the agency
 * and calls syncPenaltyJourneys synchronously, then stops itself for that start id.
 * hasPenaltyToken is the filter applied to each booking item.
 */
package com.ralrobex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.MetroTokenPresenter;
import com.lanneno.paymentflow.util.CommonUtils;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l1.Tokens;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.valrebex.lanneno.dl.model.TokenType;

/**
 * Refreshes the journey status of the stored metro booking of the agency named by the "COMPANY"
 * extra: one status request for each booking item that holds a penalty token. The answers are
 * stored by MetroTokenPresenter's METRO_TOKEN_STATUS_REQ handling.
 */
public class SyncJourneyService extends Service {

    public static final String EXTRA_COMPANY = "COMPANY";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null company, and the sync runs only when findByName yields an
        // agency.
        Agency2 company = intent == null ? null : Agency2.findByName(intent.getStringExtra(EXTRA_COMPANY));
        if (company != null) {
            syncPenaltyJourneys(company);
        }
        // stopSelf(startId) stops the service only if no newer start has arrived, and
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void syncPenaltyJourneys(Agency2 company) {
        BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(company, this);
        // A missing booking or an empty item list ends the sync before any presenter is made.
        if (bookingDetails == null || CommonUtils.isEmpty(bookingDetails.getBookingItemsList())) {
            return;
        }
        MetroTokenPresenter presenter = new MetroTokenPresenter();
        // The presenter is given the application context and the agency before any request is
        // sent.
        presenter.associateView(getApplicationContext());
        presenter.setCompany(company);
        for (BookingItems bookingItems : bookingDetails.getBookingItemsList()) {
            if (hasPenaltyToken(bookingItems)) {
                // Each penalty item gets one request keyed by its master QR code id, subtype and
                // type, so getItemAttribute() must be non-null here.
                presenter.getJourneyStatus(company, bookingItems.getItemAttribute().getMasterQrCodeId(),
                        bookingItems.getItemSubType(), bookingItems.getItemType());
            }
        }
    }

    private static boolean hasPenaltyToken(BookingItems bookingItems) {
        if (bookingItems.getTokens() != null) {
            for (Tokens tokens : bookingItems.getTokens()) {
                // The first penalty token ends the scan, and a null token list counts as no
                // penalty.
                if (TokenType.PENALTY.getType().equals(tokens.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is started, not bound.
        return null;
    }
}
