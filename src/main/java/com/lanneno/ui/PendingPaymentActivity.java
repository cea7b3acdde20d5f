/*
 * Shows a bus ticket that was saved for a company but not yet paid, and lets the user pay for it.
 * The company comes from the "company" intent extra, and the ticket is a JSON string in shared
 * preferences under that company's last-ticket key. Each onResume closes the screen if that stored
 * ticket has gone or changed since it was shown. Pay Now reads the ticket and the pending company
 * reference id again: when both are present it builds a booking and opens PaymentOptionsActivity;
 * otherwise it sets up the ticketing component and opens TicketHomeActivity. Either way the screen
 * finishes.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.TicketingModule;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.utils.ProgressDialogUtils;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.agency.nmmt.ui.CompanyBaseActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.utils.CustomTypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class PendingPaymentActivity extends CompanyBaseActivity implements View.OnClickListener {

    private TextView amountView;
    private Button payNowButton;
    private TextView dateView;
    private TextView timeView;
    private TextView stopsView;
    private TextView routeNoView;
    private TextView ticketsView;
    /**
     * Snapshot of the ticket JSON taken by showTicketDetails; onResume compares the live
     * preference value with it.
     */
    private String savedTicketJson;
    private Agency2 company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payment);
        bindViews();
        // bindViews assigns toolbar, so it must run before this call.
        initToolbar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
        // The preference keys come from company, so loadCompany has to run before
        // showTicketDetails.
        loadCompany();
        showTicketDetails();
        ProgressDialogUtils.dismiss();
    }

    private void loadCompany() {
        // The activity must be started with extras holding "company"; getExtras() is used without
        // a null check.
        String companyName = getIntent().getExtras().getString("company");
        company = Agency2.findByName(companyName);
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, when the snapshot already matches. If the ticket was
        // cleared, for example after a payment elsewhere, the empty value makes the screen finish;
        // super.onResume and loadCompany still run afterwards.
        String getCurrentTicket = SharedPreferenceConnector.readString(this, company.getAgencyConfig().getLastTicketKey(), "");
        if (getCurrentTicket == null || getCurrentTicket.equals("") || !savedTicketJson.equals(getCurrentTicket)) {
            finish();
        }
        super.onResume();
        loadCompany();
    }

    void showTicketDetails() {
        savedTicketJson = SharedPreferenceConnector.readString(this, company.getAgencyConfig().getLastTicketKey(), "");
        if (savedTicketJson != null && !savedTicketJson.equals("")) {
            TicketDetailsInfo ticketDetailsInfo = new Gson().fromJson(savedTicketJson, TicketDetailsInfo.class);
            try {
                // The ts field is parsed as milliseconds since the epoch, which is how
                // buildTicketItems also treats it; a value that is not numeric throws and lands in
                // the catch below.
                dateView.setText(Utils.getCustomDateString(Long.parseLong(ticketDetailsInfo.getTs()), "dd MMM yyyy"));
                timeView.setText(Utils.getCustomDateString(Long.parseLong(ticketDetailsInfo.getTs()), "HH:mm"));
                Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.roboto_regular));
                CustomTypefaceSpan customTypefaceSpan = new

                        CustomTypefaceSpan(externalFont, getResources().getColor(R.color.col_gray_00));
                String name = ticketDetailsInfo.getFsnm() + " to " + ticketDetailsInfo.getTsnm();
                Spannable boldSpan = new SpannableString(name);
                // Only the first " to " is styled, in the gray regular font: "Vashi to Belapur"
                // gives index 5, so the span covers characters 5 to 9. A start stop name that
                // contains " to " gets its own text styled instead.
                int index = name.indexOf(" to ");
                boldSpan.setSpan(customTypefaceSpan, index, index + " to ".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                stopsView.setText(boldSpan);
                routeNoView.setText(ticketDetailsInfo.getRouteName());
                this.ticketsView.setText(ticketDetailsInfo.getAdl());
                amountView.setText(ticketDetailsInfo.getPrt());

            } catch (RuntimeException e) {
                e.printStackTrace();
                SharedPreferenceConnector.writeString(this, company.getAgencyConfig().getLastTicketKey(), null);
            }
        }
    }

    void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        payNowButton = (Button) findViewById(R.id.btnPayNow);
        amountView = (TextView) findViewById(R.id.tvAmount);
        dateView = (TextView) findViewById(R.id.tvDate);
        timeView = (TextView) findViewById(R.id.tvTime);
        routeNoView = (TextView) findViewById(R.id.tvRouteNo);
        ticketsView = (TextView) findViewById(R.id.tvTotalTickets);
        stopsView = (TextView) findViewById(R.id.tvStops);
        payNowButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here; home goes back and then still falls through to the
        // superclass handler.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            super.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPayNow:
                Intent intent = new Intent(this, PaymentOptionsActivity.class);
                // Marks the payment as being for a pending ticket, under a key taken from the
                // company's config.
                intent.putExtra(company.getAgencyConfig().getNmmtPendingTicketKey(), true);
                intent.putExtra("company", company.getCompanyName());
                // Reads the preferences again at click time instead of using savedTicketJson; Gson
                // returns null for empty JSON, which sends an empty ticket to the else branch.
                String getCurrentTicket = SharedPreferenceConnector.readString(this, company.getAgencyConfig().getLastTicketKey(), "");
                String pendingIssueId =
                        SharedPreferenceConnector.readString(this, company.getAgencyConfig().getCompanyReferenceKey(), "");
                TicketDetailsInfo ticketDetailsInfo = new Gson().fromJson(getCurrentTicket, TicketDetailsInfo.class);
                if (ticketDetailsInfo != null && !CommonUtils.isEmpty(pendingIssueId)) {
                    ArrayList<BookingDetails> bookingDetailsList =
                            new ArrayList<BookingDetails>();
                    // The total price is parsed from getPrt; a non-numeric value throws
                    // NumberFormatException, which is not caught here.
                    BookingDetails bookingDetails = new BookingDetails(PaymentAction.ISSUE, company, ItemType.TICKET, new
                            PricingDetails
                            (Double.parseDouble(ticketDetailsInfo.getPrt())));
                    bookingDetails.setCompanyReferenceId(pendingIssueId);
                    bookingDetails.setAmount(ticketDetailsInfo.getPrt());
                    bookingDetails.setItems(Item.cast(buildTicketItems(company, ticketDetailsInfo)));
                    bookingDetails.setRouteNo(ticketDetailsInfo.getRouteName());
                    bookingDetailsList.add(bookingDetails);
                    // The false flag selects the "User Initiated" event text, and the reference id
                    // is appended to the status.
                    trackPaymentEvent(false, pendingIssueId);
                    intent.putParcelableArrayListExtra("BOOKING_DETAILS", bookingDetailsList);
                    startActivity(intent);
                    finish();
                } else {
                    // Reached when there is no ticket or no reference id: the event is logged with
                    // true, and a TicketingComponent for this company is created before
                    // TicketHomeActivity opens.
                    trackPaymentEvent(true, null);
                    ComponentLocator.createComponent(D2AppC.class, TicketingComponent.class,
                            new TicketingModule(company));
                    Intent ticketHomeIntent = new Intent(this, TicketHomeActivity.class);
                    ticketHomeIntent.putExtra("company", company.getCompanyName());
                    startActivity(ticketHomeIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * The onSuccess flag only chooses the event text. In the false branch extra_param_2 is written
     * twice, so reference id "ABC" yields "Payment Status: Initiated Company RefId ABC".
     */
    private void trackPaymentEvent(boolean onSuccess, String paymentStatus) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (!onSuccess) {
            paramsMap.put("extra_param_1", "Payment Type: User Initiated");
            paramsMap.put("extra_param_2", "Payment Status: Initiated ");
            paramsMap.put("extra_param_2", paramsMap.get("extra_param_2") + "Company RefId " + paymentStatus);
        } else {
            paramsMap.put("extra_param_1", "Payment Type: Alarm Service Initiated");
            paramsMap.put("extra_param_2", "Payment Status: Done");
        }
        CleverTapEventManager.getInstance(this).sendEvent("Proceed Button Clicked",
                PendingPaymentActivity.class.getName(), "UI", paramsMap);
    }

    /**
     * Only NMMT with a non-null ticket produces a list; an NMMT ticket that is null falls through
     * to default, and every other company gets null. One Item is built per adult ticket, each
     * priced at the total divided by the count, so prt "30" and adl "3" give three items of 10.0;
     * adl "0" runs no loop and returns an empty list, since the division happens only inside the
     * loop.
     */
    private ArrayList<Item> buildTicketItems(Agency2 company, TicketDetailsInfo ticketDetailsInfo) {
        ArrayList<Item> itemList = null;
        switch (company) {
            case NMMT:
                itemList = new ArrayList<>();
                if (ticketDetailsInfo != null) {
                    int DEFAULT_TICKET_CNT_INITIALISATION = 1;
                    for (int i = DEFAULT_TICKET_CNT_INITIALISATION; i <=
                            Integer.parseInt(ticketDetailsInfo.getAdl()); i++) {
                        Item item = new Item();
                        PricingDetails pricingDetails = new PricingDetails(Double.parseDouble(ticketDetailsInfo
                                .getPrt()) /
                                Integer.parseInt(ticketDetailsInfo.getAdl()));
                        RouteDetails routeDetails = new RouteDetails();
                        routeDetails.setRouteId(ticketDetailsInfo.getRouteName());
                        // Source and destination ids are fixed at 0; only the stage ids come from
                        // the ticket's fsn and tsn fields.
                        routeDetails.setSourceId(0);
                        routeDetails.setSourceStageId(Integer.parseInt(ticketDetailsInfo.getFsn()));
                        routeDetails.setSourceName(ticketDetailsInfo.getFsnm());
                        routeDetails.setDestinationId(0);
                        routeDetails.setDestinationStageId(Integer.parseInt(ticketDetailsInfo.getTsn()));
                        routeDetails.setDestinationName(ticketDetailsInfo.getTsnm());
                        ArrayList<RouteDetails> routeDetailsList = new ArrayList<>();
                        routeDetailsList.add(routeDetails);
                        item.setRouteDetails(RouteDetails.cast(routeDetailsList));
                        item.setIssuerTag("conductor");
                        item.setIssuerIdentifier(ticketDetailsInfo.getConductorId());
                        item.setPricingDetails(pricingDetails);
                        item.setItemAmount(pricingDetails.getTotalAmount());
                        item.setItemAction(PaymentAction.ISSUE.getActionName());
                        item.setItemType(ItemType.TICKET.getItemType());
                        // Every item gets the same activation date, the ticket's ts formatted in
                        // UTC, so ts 0 becomes "1970-01-01 00:00:00".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = new Date();
                        date.setTime(Long.parseLong(ticketDetailsInfo.getTs()));
                        item.setActivationDate(sdf.format(date));
                        itemList.add(item);
                    }
                    return itemList;
                }
            default:
                return null;
        }
    }
}
