/*
 * Shows the receipt after a penalty payment. It reads the company and an incoming booking from the
 * launching intent. It merges that booking's tokens into the locally stored journey, trip pass or
 * stored-value pass booking, then maps the booking to trip infos. The on-screen message is the
 * company's success text, with a token's validity in minutes filled in. Continue and back both
 * rebuild a task stack ending in TicketActivity, which gets the mapped trips and the company, and
 * then close this screen. A penalty component built from the company is handed to whatever asks
 * this host for it.
 */
package com.ralrobex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.app.core.dagger2.components.DaggerPenaltyComponent;
import com.ralrobex.app.core.dagger2.components.PenaltyComponent;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l1.Tokens;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.logger.analytics.ProductAction;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.R;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PenaltyReceiptActivity extends BasePaymentFlowActivity implements ComponentHost {

    @BindView(R.id.btnContinue)
    public TextView btnContinue;
    @BindView(R.id.message)
    public TextView tvMessage;

    /**
     * Incoming booking read from the TICKETINFO extra; loadBookingDetails enriches its items in
     * place before they are mapped.
     */
    private BookingDetails bookingDetails;
    private PenaltyComponent penaltyComponent;
    /**
     * Trips mapped from bookingDetails, passed on to TicketActivity and read by updateMessage,
     * which uses only the first token of the first trip.
     */
    private ArrayList<TripInfo> ticketInfos;
    /**
     * Agency read from the COMPANY extra; it selects which stored booking is merged into, whether
     * merging stops at the first match, and which penalty module and success message apply.
     */
    private Agency2 company;


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @OnClick(R.id.btnContinue)
    public void onContinueClick() {

        // The stack holds TicketActivity's declared parents with TicketActivity on top, so leaving
        // the ticket screen goes up that parent chain rather than back to this receipt.
        TaskStackBuilder.create(this)
                .addParentStack(TicketActivity.class)
                .addNextIntent(new Intent(this, TicketActivity.class).putExtra("TICKETINFO",ticketInfos).putExtra("COMPANY", company))
                .startActivities();
        finish();
    }


    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the same TicketActivity stack as Continue is
        // started, so back also lands on the ticket screen with the updated trips.
        super.onBackPressed();
        TaskStackBuilder.create(this)
                .addParentStack(TicketActivity.class)
                .addNextIntent(new Intent(this, TicketActivity.class).putExtra("TICKETINFO",ticketInfos).putExtra("COMPANY", company))
                .startActivities();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before anything else because buildPenaltyComponent and updateMessage
        // both read company, and updateMessage also reads ticketInfos.
        loadBookingDetails();
        setContentView(R.layout.activity_penalty_receipt);
        // Binding must come before updateMessage, which writes into the bound tvMessage.
        ButterKnife.bind(this);
        setupToolbar(savedInstanceState);

        buildPenaltyComponent();
        updateMessage();
    }


    private void updateMessage() {
        // Only the placeholder %1$s is filled in; a message without it is shown as given after
        // HTML parsing.
        String message = company.getPenaltySuccessMessage();
        if (message.contains("%1$s")) {
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(ticketInfos.get(0).getTokens().get(0).getCreation());

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(ticketInfos.get(0).getTokens().get(0).getExpiry());

            long diff = calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis();
            // Validity is expiry minus creation, truncated to whole minutes: creation 1,000,000 ms
            // and expiry 6,430,000 ms give 5,430,000 ms, which is 90.5 minutes, shown as 90.
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            message = message.replace("%1$s", "" + diffMinutes);
        }

        // Parsed as HTML so markup in the company's message renders as styled text.
        tvMessage.setText(Html.fromHtml(message));
    }

    private void setupToolbar(Bundle savedInstanceState) {
        initToolbar(this.toolbar, R.drawable.ic_indicator_dismiss);
    }


    @Override
    public Object getComponent() {
        // Returns null until onCreate has run buildPenaltyComponent.
        return getPenaltyComponent();
    }

    public PenaltyComponent getPenaltyComponent() {
        return penaltyComponent;
    }

    private void buildPenaltyComponent() {
        // The penalty module is created from company, so this must run after loadBookingDetails
        // has set it.
        this.penaltyComponent = DaggerPenaltyComponent.builder().applicationComponent(getApplicationComponent()).penaltyModule(getPenaltyModule(company)).build();
    }

    public void loadBookingDetails() {
        Bundle extras = getIntent().getExtras();
        // With no extras, company, bookingDetails and ticketInfos all stay null.
        if (extras != null) {
            this.company = (Agency2) extras.getSerializable("COMPANY");
            this.bookingDetails = extras.getParcelable("TICKETINFO");
            if (bookingDetails != null) {

                // This total is shared by every item and case and is reset before each sum. For example,
                // with items of 20 and 30, one match gives a fare of 50.
                double totalAmmount = 0.0d;
                // Items are walked from last to first, and each item's original token type selects
                // the stored booking it is merged into; valueOf throws IllegalArgumentException if
                // the type string names no ItemSubType constant.
                for (int size = bookingDetails.getBookingItemsList().size() - 1; size >= 0; size--) {
                    switch (TripInfo.ItemSubType.valueOf(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getOriginalTokenType())) {
                        case SINGLE_JOURNEY:
                        case RETURN_JOURNEY:
                            // Loads the stored journey booking for this company; a stored token
                            // matches when its QR code id equals the item's ref txn id, ignoring
                            // case.
                            BookingDetails newBookingDetail = MetroTokenClient.getMetroBookingDetails(this.company, this);
                            for (BookingItems bookingItems : newBookingDetail.getBookingItemsList()) {
                                Iterator it = bookingItems.getTokens().iterator();
                                while (it.hasNext()) {
                                    Tokens token = (com.ralrobex.domain.payment.l1.Tokens) it.next();
                                    if (token.getQrCodeId().equalsIgnoreCase(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getRefTxnId())) {
                                        // Dates come from the incoming item, so the stored item
                                        // takes on the penalty's activation and expiry.
                                        bookingItems.setExpiryDate(bookingDetails.getBookingItemsList().get(size).getExpiryDate());
                                        bookingItems.setActivationDate(bookingDetails.getBookingItemsList().get(size).getActivationDate());
                                        // indexOf returns the first token equal to the match, so
                                        // the set call below replaces the token at that same
                                        // position.
                                        int index = bookingItems.getTokens().indexOf(token);
                                        // The incoming item's first token is given its routes, ref
                                        // txn id and master QR code id, so the copy placed into
                                        // storage carries them.
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setRoute(bookingDetails.getBookingItemsList().get(size).getBookingItemRoutesList());
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setRefTxnId(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getRefTxnId());
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setMasterQrCodeId(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getMasterQrCodeId());

                                        totalAmmount = 0.0d;
                                        for (BookingItems items : bookingDetails.getBookingItemsList()) {
                                            totalAmmount += items.getTotalAmount();
                                            // The stored detail's total is rewritten on every
                                            // pass, so after the loop it holds the full sum.
                                            newBookingDetail.setTotalAmount(String.valueOf(totalAmmount));


                                        }
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setFare(totalAmmount);
                                        bookingItems.getTokens().set(index, bookingDetails.getBookingItemsList().get(size).getTokens().get(0));
                                        bookingItems.setTotalAmount(totalAmmount);
                                        // Saved at each match and before mapping, so storage holds
                                        // the merged booking even when the method returns just
                                        // below.
                                        MetroTokenClient.saveMetroBookingDetails(this.company, this, newBookingDetail);
                                        TicketInfoModelMapper ticketInfoModelMapper = new TicketInfoModelMapper();
                                        this.ticketInfos = ticketInfoModelMapper.transform(this.bookingDetails);
                                        // For any other company the whole method ends at the first
                                        // match, skipping the remaining items and the final
                                        // mapping, so ticketInfos keeps the mapping made just
                                        // above.
                                        if (this.company != Agency2.DELHI_METRO && this.company != Agency2.MUMBAI_MONORAIL) {

                                            return;
                                        }
                                    }
                                }
                            }
                            break;
                        case TRIP_PASS:
                            // Trip pass flow matches tokens the same way against the stored pass
                            // booking, but copies only the activation date and leaves the stored
                            // item's total unchanged.
                            BookingDetails passBookingDetail = MetroTokenClient.getMetroPassBookingDetails(this, this.company);
                            for (BookingItems bookingItems : passBookingDetail.getBookingItemsList()) {
                                Iterator it = bookingItems.getTokens().iterator();
                                while (it.hasNext()) {
                                    Tokens token = (Tokens) it.next();
                                    if (token.getQrCodeId().equalsIgnoreCase(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getRefTxnId())) {
                                        bookingItems.setActivationDate(bookingDetails.getBookingItemsList().get(size).getActivationDate());
                                        int index = bookingItems.getTokens().indexOf(token);
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setRoute(bookingDetails.getBookingItemsList().get(size).getBookingItemRoutesList());
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setRefTxnId(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getRefTxnId());
                                        totalAmmount = 0.0d;
                                        for (BookingItems items : bookingDetails.getBookingItemsList()) {
                                            totalAmmount += items.getTotalAmount();
                                            passBookingDetail.setTotalAmount(String.valueOf(totalAmmount));


                                        }
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setFare(totalAmmount);
                                        bookingItems.getTokens().set(index, bookingDetails.getBookingItemsList().get(size).getTokens().get(0));
                                        // One recharge balance event is sent per matched token,
                                        // using the company item id of the first stored pass item.
                                        MetroTokenClient.sendPassBalanceEvent(this, passBookingDetail.getBookingItemsList().get(0).getCompanyItemId(), TripInfo.ItemSubType.TRIP_PASS, ProductAction.RECHARGE, this.company);

                                    }
                                }
                            }
                            Log.e("astrix", passBookingDetail.toString());
                            // Saved once after the scan, whether or not any token matched.
                            MetroTokenClient.saveMetroPassBookingDetails(this, passBookingDetail, this.company);
                            break;
                        case STORE_VALUE_PASS:
                            // Stored-value pass flow works like the trip pass, except that the
                            // matched stored item's total is set to the summed fare.
                            BookingDetails storeValuePassBookingDetail = MetroTokenClient.getMetroSVPassBookingDetails(this, this.company);
                            for (BookingItems bookingItems : storeValuePassBookingDetail.getBookingItemsList()) {
                                Iterator it = bookingItems.getTokens().iterator();
                                while (it.hasNext()) {
                                    Tokens token = (Tokens) it.next();
                                    if (token.getQrCodeId().equalsIgnoreCase(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getRefTxnId())) {
                                        bookingItems.setActivationDate(bookingDetails.getBookingItemsList().get(size).getActivationDate());
                                        int index = bookingItems.getTokens().indexOf(token);
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setRoute(bookingDetails.getBookingItemsList().get(size).getBookingItemRoutesList());
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setRefTxnId(bookingDetails.getBookingItemsList().get(size).getItemAttribute().getRefTxnId());
                                        totalAmmount = 0.0d;
                                        for (BookingItems items : bookingDetails.getBookingItemsList()) {
                                            totalAmmount += items.getTotalAmount();


                                        }
                                        bookingDetails.getBookingItemsList().get(size).getTokens().get(0).setFare(totalAmmount);
                                        bookingItems.getTokens().set(index, bookingDetails.getBookingItemsList().get(size).getTokens().get(0));
                                        bookingItems.setTotalAmount(totalAmmount);
                                        MetroTokenClient.sendPassBalanceEvent(this, storeValuePassBookingDetail.getBookingItemsList().get(0).getCompanyItemId(), TripInfo.ItemSubType.STORE_VALUE_PASS, ProductAction.RECHARGE, this.company);

                                    }
                                }
                            }
                            Log.e("astrix", storeValuePassBookingDetail.toString());
                            // Saved once after the scan, as for trip passes.
                            MetroTokenClient.saveMetroSVPassBookingDetails(this, storeValuePassBookingDetail, this.company);
                            break;
                    }
                }
                // Mapping runs after every item has been merged, so the trips carry the enriched
                // tokens; it replaces any mapping made inside the loop.
                TicketInfoModelMapper ticketInfoModelMapper = new TicketInfoModelMapper();
                this.ticketInfos = ticketInfoModelMapper.transform(this.bookingDetails);
            }
        }
    }



}
