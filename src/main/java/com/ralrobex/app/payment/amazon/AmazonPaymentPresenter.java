/*
 * Runs an Amazon Pay checkout screen. It loads the linked account balance, sends a combined
 * booking-and-payment request, and passes the encrypted redirect it gets back to the view for the
 * Amazon charge. It then exchanges the charge result for a ticket or a card recharge. Control runs
 * from fetchAmazonBalance or onAmazonLinkResult to BalanceSubscriber, from onMakePaymentClicked to
 * PaymentCallback and handlePaymentResponse, and from onAmazonChargeResult to TokenCallback and
 * handleTokenResponse. These steps share the booking and payment lists from setPaymentData, the
 * processing and in-flight flags, the saved charge result and one JSON bag of analytics values
 * that the lifecycle callbacks flush. setPaymentData must supply at least one booking before any
 * step that reads the first booking's company.
 */
package com.ralrobex.app.payment.amazon;

import amazonpay.silentpay.APayError;
import amazonpay.silentpay.APayAuthorizationResult;
import amazonpay.silentpay.EncryptedRequest;
import amazonpay.silentpay.ProcessChargeResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.ralrobex.app.trip.observer.NetworkErrorObserver;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.model.PaymentToken2;
import com.ralrobex.domain.payment.usecase.AgencyPaymentUseCase;
import com.ralrobex.domain.payment.usecase.FetchConfigUseCase;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.FetchPaymentOptionsRequestEvent;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.PaymentRequestEvent;
import com.ralrobex.lanneno.mapper.SilentPayResponseMapper;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.google.gson.JsonObject;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.status.AgencyStatusClient;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.ProfileCreatedEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import io.reactivex.exceptions.CompositeException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Holds the checkout state for one payment screen and reports outcomes through the attached
 * PaymentView, which is absent between clearView and setView. Analytics values go into one JSON
 * object under short keys and are sent as a single entry when the screen is left or shown again.
 */
public class AmazonPaymentPresenter extends BaseActivity2 {

    @Inject
    Provider<Event<PaymentRequestEvent>> paymentRequestEventProvider;
    @Inject
    Provider<Event<ChargedEvent>> chargedEventProvider;
    @Inject
    Provider<Event<OtherProductEvent>> otherProductEventProvider;
    @Inject
    Provider<Event<BookingResponseEvent>> bookingResponseEventProvider;
    @Inject
    Provider<Event<FetchPaymentOptionsRequestEvent>> fetchPaymentOptionsRequestEventProvider;
    @Inject
    Provider<Event<FetchPaymentOptionsResponseEvent>> fetchPaymentOptionsResponseEventProvider;
    @Inject
    EventLogger analyticsLogger;

    /**
     * Booking lines of the current checkout, set by setPaymentData and updated in place from
     * payment and token responses. Several steps read the company of its first element, so it must
     * hold at least one entry before fetchAmazonBalance or a payment response arrives.
     */
    private List<BookingDetails> bookingDetails;
    /**
     * Payment split for the checkout. It may be null until onMakePaymentClicked creates it, and
     * only its first LANNENO_CASH entry lowers the payable amount.
     */
    private List<PaymentDetails> paymentDetails;


    /**
     * Amazon charge result, saved after a successful charge so that token errors can show or
     * forward its transaction id.
     */
    private ProcessChargeResponse payResult;

    /**
     * Set true when a balance of zero or more loads and false when the balance is negative.
     * Setting it false also tells an attached view that payment stopped.
     */
    private boolean processing = false;
    /**
     * True from the pay click until a payment or token response ends the attempt.
     * fetchAmazonBalance also clears it.
     */
    private boolean paymentInFlight = false;


    /**
     * Last loaded Amazon balance as text, for the view to bind to. It changes only when a balance
     * of zero or more loads.
     */
    public ObservableField<String> amazonBalance = new ObservableField<>();



    /**
     * Each of these holds a System.currentTimeMillis start stamp. The booking, payment and link
     * stamps are overwritten with elapsed milliseconds when their result arrives. The balance and
     * token durations are computed in the callbacks, and those stamps are left unchanged.
     */
    private long balanceRequestTime               = 0;
    private long paymentRequestTime               = 0;
    private long bookingRequestTime               = 0;
    private long tokenRequestTime                 = 0;
    /**
     * Set at the link click and replaced with elapsed milliseconds in onAmazonLinkResult. A result
     * with no earlier click measures from zero and so yields the raw clock value.
     */
    private long linkStartTime                 = 0;
    /**
     * Analytics bag. addProperty replaces an earlier value under the same key, so repeated actions
     * keep only the latest one. onLeave sends and replaces it, onShow does the same only when it
     * is not empty, and setPaymentData discards it.
     */
    private JsonObject analyticsProperties               = new JsonObject();

    /**
     * Holds the field-injected balance and token use cases, while the payment use case comes in
     * through the constructor.
     */
    public UseCases useCases = new UseCases();
    private SubmitPaymentUseCase paymentUseCase;


    private PaymentView view;

    /**
     * Only the payment use case is passed in. The event providers and the logger are
     * field-injected and are dereferenced without checks, so they must be set before any flow
     * method runs.
     */
    @Inject
    public AmazonPaymentPresenter(SubmitPaymentUseCase paymentUseCase){
        this.paymentUseCase = paymentUseCase;
    }


    @Override
    public void initState(Bundle savedInstance){
        super.initState(savedInstance);
        // A restored state adds its key set to the load action, so keys [a, b] record
        // "LOAD_PAY_HUB+BUNDLE_[a, b]" and a fresh start records "LOAD_PAY_HUB".
        String bundle = savedInstance == null ? "" : "+BUNDLE_" + savedInstance.keySet().toString();

        analyticsProperties.addProperty("action_a","LOAD_PAY_HUB"+bundle);

    }

    @Override
    public void onHide(){
        // Drops the view so that later callbacks skip their view work wherever they check for
        // null.
        clearView();
    }

    @Override
    public void onEnter(){
        super.onEnter();
        // Marks a return to this screen under action_d, and the value travels in the next flushed
        // entry.
        analyticsProperties.addProperty("action_d","BACK_PRESSED");
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Sends everything gathered since the last flush, even an empty object, then starts a
        // fresh bag.
        analyticsLogger.sendEntry(analyticsLogger.logEvent(EventLogger.LogType.METRO_EVENT, analyticsProperties));
        analyticsProperties = new JsonObject();

    }


    @Override
    public void onShow(){
        // Unlike onLeave, this does not send an empty bag.
        if(analyticsProperties.entrySet().size() > 0){
            analyticsLogger.sendEntry(analyticsLogger.logEvent(EventLogger.LogType.METRO_EVENT, analyticsProperties));
            analyticsProperties = new JsonObject();
        }
    }


    public String getPayableAmount(){
        // Returns null before setPaymentData supplies bookings. Each amount goes through
        // Double.parseDouble, so a non-numeric amount throws NumberFormatException.
        if(bookingDetails == null)return null;
        Double bookingAmount = 0.0;
        Double lannenoCash = 0.0;
        for(BookingDetails x : bookingDetails){
            bookingAmount +=  Double.parseDouble(x.getAmount());
        }

        if(paymentDetails != null) {
            for (PaymentDetails p_ : paymentDetails) {
                if (p_.getPaymentGateway() == PaymentGateway.LANNENO_CASH) {
                    lannenoCash += Double.parseDouble(p_.getAmount());
                    // only the first matching cash entry is deducted
                    break;
                }
            }
        }

        // Only the first LANNENO_CASH entry is subtracted, and the result is clamped at zero.
        // Bookings of "40" and "20" with cash "70" give max(0, 60 - 70), which returns "0.0". A
        // cash entry of "15" gives "45.0". The result is always a double string, and an empty
        // booking list gives "0.0".
        return String.valueOf(Math.max(0, bookingAmount - lannenoCash));
    }



    public boolean isProcessing() {
        return this.processing;
    }

    /** The pay button is enabled only once a usable balance has loaded and no payment is being sent. */
    public boolean canPay() {
        return this.processing && !this.paymentInFlight;
    }

    public boolean isAwaitingRedirect() {
        return this.processing && !this.paymentInFlight;
    }

    private void setPaymentInFlight(boolean paymentInFlight){
        this.paymentInFlight = paymentInFlight;
        notifyPropertyChanged(12);
    }

    private void setProcessing(boolean processing){
        this.processing = processing;
        // onPaymentStopped fires on every call with false, even when processing was already false,
        // and only while a view is attached.
        if(view != null && !this.processing){
            view.onPaymentStopped();
        }
        notifyPropertyChanged(12);
        notifyPropertyChanged(6);
    }

    /**
     * Stores both lists by reference, so onMakePaymentClicked later edits the caller's payment
     * list in place. Starting a new checkout this way also drops any unsent analytics values.
     */
    public void setPaymentData(List<BookingDetails> bookingDetails, List<PaymentDetails> paymentDetails){
        this.bookingDetails = bookingDetails;
        this.paymentDetails = paymentDetails;
        analyticsProperties = new JsonObject();
    }



    /**
     * setView and clearView lock on the presenter, while the other methods read the field
     * directly.
     */
    public synchronized void setView(PaymentView view){
        this.view = view;
    }

    public synchronized void clearView(){
        this.view = null;
    }


    /**
     * Starts the balance request, whose result goes to BalanceSubscriber. The company name of the
     * first booking tags the request event. The test value becomes params.enabled and merchantId
     * becomes params.gateway.
     */
    public void fetchAmazonBalance(boolean test, String merchantId, Context context) {
        toggleLoader(true, "Fetching Amazon Account Details");
        Event<FetchPaymentOptionsRequestEvent> fetchRequestEvent = fetchPaymentOptionsRequestEventProvider.get();
        fetchRequestEvent.properties().setCompanyIdentifier(this.bookingDetails.get(0).getCompany().getCompanyName());
        fetchRequestEvent.send();
        // Clears the in-flight flag, so that after the balance loads canPay depends only on
        // processing.
        setPaymentInFlight(false);
        FetchConfigUseCase.FetchConfigParams params = new FetchConfigUseCase.FetchConfigParams();
        params.enabled = test;
        params.gateway = merchantId;
        // Start stamp that both BalanceSubscriber callbacks use to compute their durations.
        balanceRequestTime = System.currentTimeMillis();
        analyticsProperties.addProperty("api_req_0","azn/bal");
        useCases.balanceUseCase.execute(new BalanceSubscriber(), params);
    }

    /**
     * The link flow starts only while a view is attached. The stamp set here feeds the link
     * duration in onAmazonLinkResult.
     */
    public void onAddAccountClicked(View v){
        if (view != null) {
            linkStartTime = System.currentTimeMillis();
            analyticsProperties.addProperty("action_b", "azn_acc_link");
            view.onLinkAccountRequested();
        }
    }

    public void onAmazonLinkResult(Activity activity, Intent intent){
        // A click at 10000 ms and a result at 13500 ms give 3500. That value is logged as "3.5"
        // seconds on the profile event and as 3500 under azn_acc_link_dur.
        linkStartTime = System.currentTimeMillis()-linkStartTime;
        Context context = activity.getApplicationContext();

        ProfileCreatedEvent.ProfileCreatedBuilder eventBuilder = new ProfileCreatedEvent.ProfileCreatedBuilder();
        eventBuilder.setProfileType("AMAZON");
        eventBuilder.setDuration(String.valueOf(linkStartTime/1000f));

        // The same intent is read three ways. The branches check the error first, then a result
        // with neither an authorization nor a charge (the user backed out), then a cancelled
        // charge, and otherwise use the authorization status.
        APayAuthorizationResult link = APayAuthorizationResult.fromIntent(intent);
        ProcessChargeResponse pay = ProcessChargeResponse.fromIntent(intent);
        APayError error = APayError.fromIntent(intent);

        if(error != null){
            eventBuilder.setStatus("false");
            // The reason prefers the cause's message and falls back to the error type.
            eventBuilder.setReason(error.getCause() == null ? error.getErrorType().toString() : error.getCause().getMessage());
            CleverTapEventManager.getInstance(context).trackEvent(eventBuilder.build(), context);
            SnackbarUtils.showWithDuration(
                    activity.findViewById(android.R.id.content)
                    , "Unable to connect amazon", 0);
            analyticsProperties.addProperty("azn_acc_link", "failure");
        }else if(link == null && pay == null){
            eventBuilder.setStatus("false");
            eventBuilder.setReason("USER_CANCELLED");
            CleverTapEventManager.getInstance(context).trackEvent(eventBuilder.build(), context);
            analyticsProperties.addProperty("azn_acc_link", "user_can_back_press");
            SnackbarUtils.showWithDuration(
                    activity.findViewById(android.R.id.content),
                    "You've cancelled. Login to amazon pay to complete your purchase."
                    , 0);
        }else if(pay != null && ProcessChargeResponse.Status.CANCELLED == ProcessChargeResponse.fromIntent(intent).getStatus()){
            eventBuilder.setStatus("false");
            eventBuilder.setReason("USER_CANCELLED");
            analyticsProperties.addProperty("azn_acc_link", "user_can");
            SnackbarUtils.showWithDuration(
                    activity.findViewById(android.R.id.content),
                    "You've cancelled. Login to amazon pay to complete your purchase."
                    , 0);
            CleverTapEventManager.getInstance(context).trackEvent(eventBuilder.build(), context);
        }else {
            // A successful link reloads the balance at once, using the resource flag and the
            // merchant id. This makes paying possible when the balance is zero or more.
            if(link.getStatus() == APayAuthorizationResult.Status.SUCCESS){
                analyticsProperties.addProperty("azn_acc_link", "success");
                //fetch balance
                eventBuilder.setStatus("success");
                fetchAmazonBalance(
                        activity.getResources().getBoolean(R.bool.SHOW_CORELATION_ID),
                        activity.getResources().getString(R.string.AMAZON_MERCHANT_ID),
                        activity
                );
            }else{
                analyticsProperties.addProperty("azn_acc_link", "user_consent_denied");
                eventBuilder.setStatus("false");
                eventBuilder.setReason("USER_CONSENT_DENIED");
                view.onUserConsentDenied();
            }
            // Only this last branch logs the link duration. The error and cancel branches leave it
            // out.
            analyticsProperties.addProperty("azn_acc_link_dur", linkStartTime);
            CleverTapEventManager.getInstance(context).trackEvent(eventBuilder.build(), context);

        }

    }


    /**
     * Builds and sends the booking-and-payment request, whose result goes to PaymentCallback. The
     * in-flight flag is set first, so canPay turns false while the request is pending.
     */
    public void onMakePaymentClicked(View v){
        analyticsProperties.addProperty("action_a","make_payment");
        setPaymentInFlight(true);
        toggleLoader(true, "Generating BookingId");
        //Removing Amazon Pay and recreating new entry with the payable amount
        if(this.paymentDetails == null){
            this.paymentDetails = new ArrayList<>();
        }

        // Removing through the iterator avoids ConcurrentModificationException. Every earlier
        // AMAZON_PAY entry is removed, so a repeated click still sends only one.
        Iterator<PaymentDetails> iterator = this.paymentDetails.iterator();
        while (iterator.hasNext()) {
            PaymentDetails entry = iterator.next();
            if (entry.getPaymentGateway() == PaymentGateway.AMAZON_PAY) {
                iterator.remove();
            }
        }

        // The new entry carries what is left after cash. Bookings totalling 60 with a cash entry
        // of 15 add an AMAZON_PAY entry of "45.0" next to the kept cash entry.
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails
                .setPaymentMode(PaymentMethod.WALLET)
                .setPaymentGateway(PaymentGateway.AMAZON_PAY)
                .setAmount(getPayableAmount());

        this.paymentDetails.add(paymentDetails);

        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        // cast converts the legacy lists into the request model types.
        paymentRequestBody.setBookingDetails(BookingDetails.cast(bookingDetails));
        paymentRequestBody.setPaymentDetails(PaymentDetails.cast(this.paymentDetails));
        SubmitPaymentUseCase.SubmitPaymentParams params = new SubmitPaymentUseCase.SubmitPaymentParams();
        params.body = paymentRequestBody;
        // handlePaymentResponse turns this stamp into elapsed time, while PaymentCallback.onError
        // measures from it unchanged.
        bookingRequestTime = System.currentTimeMillis();
        analyticsProperties.addProperty("api_req_a","v1/payment");
        paymentUseCase.execute(new PaymentCallback(v.getContext(), true), params);

    }

    /**
     * Handles a payment response that carries data, since PaymentCallback sends responses without
     * data to onError. Code 5000 means success. Any other code logs the failure, shows an error,
     * hides the loader and ends the attempt.
     */
    private void handlePaymentResponse(Context context, AgencyPaymentResponse response, boolean showCorrelationId) {
        // From here on, bookingRequestTime holds elapsed milliseconds, not the start stamp.
        bookingRequestTime = System.currentTimeMillis()-bookingRequestTime;
        analyticsProperties.addProperty("dur_v1/payment", bookingRequestTime);

        Event<BookingResponseEvent> responseEvent = bookingResponseEventProvider.get();
        BookingResponseEvent properties = responseEvent.properties();
        properties.setTimeTaken(String.valueOf(bookingRequestTime/1000f));
        // A null consent answer is reported as "false".
        Boolean isGDPR = new UserProfileManager(context).getPersonalDataCollectionAccepted();
        properties.setGDPRAccepted(String.valueOf(isGDPR != null? isGDPR : false));
        if (response.getCode() != 5000) {
            // Something went wrong.
            analyticsProperties.addProperty("api_resp_a","v1/payment?false");
            analyticsProperties.addProperty("err_cd_a",response.getCode());

            properties.setStatus(Event.EventStatus.FAILURE.getValue());
            properties.setReason(response.getMessage());
            responseEvent.send();
            if (view != null) {
                view.showError("Something went wrong. Please try again");
            }
            setLoader(false);
            setPaymentInFlight(false);
        } else {
            analyticsProperties.addProperty("api_resp_a","v1/payment?true");
            // The booking lines are refreshed from the response before the first one's company is
            // used to store the order number.
            updateBookingDetails(response.getData().getBookingDetails());
            com.ralrobex.domain.payment.l1.PaymentDetails paymentDetails = response.getData().getPaymentDetails();
            // Persist order number
            AgencyStatusClient agencyStatusClient = new AgencyStatusClient(context, this.bookingDetails.get(0).getCompany());
            agencyStatusClient.storeOrderNumberForProduct(response);

            // Only an AMAZON_PAY response of type REDIRECT goes on to the Amazon charge. Any other
            // gateway or response type only hides the loader and leaves the in-flight flag set.
            if (paymentDetails.getPaymentGateway() == PaymentGateway.AMAZON_PAY && paymentDetails.getResponseType().equalsIgnoreCase("REDIRECT")) {
                toggleLoader(true, "Charging your Amazon Account");
                if (view != null) {
                    Map<String, String> mapOfValues = null;
                    try {
                        // The redirect value is parsed as a query string. A malformed pair lands
                        // in the catch, which logs AZN_DECODE_FAIL against the order number and
                        // ends the attempt.
                        mapOfValues = parseRedirectUrl(response.getData().getPaymentDetails().getRedirectUrl());
                    } catch (Exception e) {
                        // log the failure
                        analyticsProperties.addProperty("alert_exception","AZN_DECODE_FAIL");
                        properties.setBookingId(response.getData().getOrderNo());
                        properties.setStatus(Event.EventStatus.FAILURE.getValue());
                        properties.setReason("AMAZON_DECODING FAILURE");
                        responseEvent.send();
                        view.showError("Something went wrong. Please try again");
                        // reset everything
                        setPaymentInFlight(false);
                        setLoader(false);
                        return;
                    }
                    // The booking success event is sent only after decoding works, so a decode
                    // failure records FAILURE for the same order number instead.
                    properties.setStatus(Event.EventStatus.SUCCESS.getValue());
                    analyticsProperties.addProperty("mtr_ordno",response.getData().getOrderNo());
                    properties.setBookingId(response.getData().getOrderNo());
                    responseEvent.send();
                    Event<PaymentRequestEvent> paymentRequestEvent = paymentRequestEventProvider.get();
                    PaymentRequestEvent paymentRequestEventProperties = paymentRequestEvent.properties();
                    // The amount is recomputed from the bookings and the cash entry, which gives
                    // the same value placed in the AMAZON_PAY entry by onMakePaymentClicked.
                    paymentRequestEventProperties.setAmount(Double.parseDouble(getPayableAmount()));
                    paymentRequestEventProperties.setPaymentMethod(paymentDetails.getPaymentMode().getName());
                    paymentRequestEventProperties.setPaymentVendor(paymentDetails.getPaymentGateway().getName());
                    paymentRequestEvent.send();
                    // payload, key and iv come from the decoded map, and a missing key gives a
                    // null value.
                    EncryptedRequest paymentRequest =
                            new EncryptedRequest(mapOfValues.get("payload"), mapOfValues.get("key"), mapOfValues.get("iv"), showCorrelationId);

                    // onAmazonChargeResult reads this stamp back to time the Amazon charge.
                    paymentRequestTime = System.currentTimeMillis();
                    analyticsProperties.addProperty("api_req_b","azn/pay");
                    view.startAmazonPayment(paymentRequest);
                }
            } else {
                setLoader(false);
            }
        }

    }

    /**
     * @param redirectUrl it is expected to have key=value pairs seperated by & (key,value url encoded specifically)
     */
    private Map<String, String> parseRedirectUrl(String redirectUrl) throws UnsupportedEncodingException {
        // Null or blank input returns null rather than an empty map.
        if(redirectUrl == null || redirectUrl.trim().length() < 1)return null;
        Map<String, String> parsedParams = new HashMap<>();
        // "payload=a%2Bb&key=k1&iv=x%3D" gives payload "a+b", key "k1" and iv "x=". Each pair
        // splits at its first '=', and URLDecoder turns a raw '+' into a space. A later duplicate
        // key replaces an earlier one. A pair without '=' makes indexOf return -1, and substring
        // then throws.
        for (String param : redirectUrl.split("&")) {
            int k = param.indexOf("=");
            String key = URLDecoder.decode(param.substring(0, k), "UTF-8");
            String value = URLDecoder.decode(param.substring(k+1), "UTF-8");
            parsedParams.put(key, value);
        }

        return parsedParams;
    }

    /**
     * Receives the Amazon charge result. A charge error, an empty result or a cancellation ends
     * the attempt with a message. Any other result, including one with a null status, moves on to
     * the ticket request.
     */
    public void onAmazonChargeResult(Intent intent, Context context){
        // From here, paymentRequestTime holds the milliseconds elapsed since handlePaymentResponse
        // asked the view to start the charge.
        paymentRequestTime = System.currentTimeMillis()-paymentRequestTime;
        analyticsProperties.addProperty("dur_b", paymentRequestTime);
        Event<ChargedEvent> getTicketFromAmazonEvent = chargedEventProvider.get();
        Event<OtherProductEvent> otherEvent = otherProductEventProvider.get();
        getTicketFromAmazonEvent.properties().setDuration(String.valueOf(paymentRequestTime/1000f));
        // The charged event starts as FAILURE and is sent only on the failure paths here. Success
        // is reported through the other-product event and later by handleTokenResponse.
        getTicketFromAmazonEvent.properties().setStatus(Event.EventStatus.FAILURE.toString());
        String statusString = null;
        ProcessChargeResponse pay = null;
        // An error wins over any charge response in the same intent. Both error cases show the
        // same message and differ only in whether the cause message or the error type is logged.
        if (APayError.fromIntent(intent) != null) {
            analyticsProperties.addProperty("api_resp_b","azn/pay?false");
            if (APayError.fromIntent(intent).getCause() != null) {
                getTicketFromAmazonEvent.properties().setErrorCode(APayError.fromIntent(intent).getCause().getMessage());
                analyticsProperties.addProperty("err_msg_b",APayError.fromIntent(intent).getCause().getMessage());
                statusString = "Unable to reach amazon. Please try again";
            } else {
                getTicketFromAmazonEvent.properties().setErrorCode(APayError.fromIntent(intent).getErrorType().toString());
                analyticsProperties.addProperty("err_msg_b",APayError.fromIntent(intent).getErrorType().toString());
                statusString = "Unable to reach amazon. Please try again";
            }
            
        }else{
            pay = ProcessChargeResponse.fromIntent(intent);
            if(pay == null){
                analyticsProperties.addProperty("api_resp_b","azn/pay?false");
                analyticsProperties.addProperty("err_msg_b","AMAZON_SDK_ERROR");
                statusString = "Please contact Metrovia Customer support. Unexpected Error";
                getTicketFromAmazonEvent.properties().setErrorCode("AMAZON_SDK_ERROR");
            }else {
                // A null status, or any status other than CANCELLED, counts as a charged result.
                if (pay.getStatus() != null && ProcessChargeResponse.Status.CANCELLED == pay.getStatus()) {
                    analyticsProperties.addProperty("api_resp_b","azn/pay?false");
                    analyticsProperties.addProperty("err_msg_b","USER_CANCELLED");
                    statusString = "You've cancelled your transaction. Please try again.";
                    getTicketFromAmazonEvent.properties().setErrorCode("USER_CANCELLED");
                }
            }
        }
        
        // A null statusString means no error was found and ProcessChargeResponse.fromIntent(intent) returned a non-null object
        // that is not CANCELLED, so pay is non-null from here on.
        if(statusString != null){
            // Showing the message, hiding the loader and clearing the in-flight flag return the
            // screen to a payable state. The failure event is sent last.
            view.showError(statusString);
            setLoader(false);
            setPaymentInFlight(false);
            getTicketFromAmazonEvent.send();
            return;
        }else{
            // Saved before the token request so that the TokenCallback dialogs and onTokenError
            // can show the transaction id.
            setPayResult(pay);
            analyticsProperties.addProperty("api_resp_b","azn/pay?true");
            analyticsProperties.addProperty("azn_tranId",pay.getTransactionId());
            otherEvent.properties().setDuration(String.valueOf(paymentRequestTime/1000f));
            otherEvent.properties().setType("AMAZON_PAYMENT_INFO");
            otherEvent.properties().setAgency("AMAZON_PAY");
            otherEvent.properties().setStatus(Event.EventStatus.SUCCESS.getValue());
            otherEvent.properties().setMessage(pay.getTransactionId());
            otherEvent.send();
        }
        tokenRequestTime = System.currentTimeMillis();
        AgencyPaymentUseCase.AgencyPaymentParams params = new AgencyPaymentUseCase.AgencyPaymentParams();
        // The mapper converts the charge result into the record the token use case takes.
        // forceRefresh uses the same SHOW_CORELATION_ID resource flag that is passed as
        // showCorrelationId elsewhere.
        params.chargeResponse = SilentPayResponseMapper.toPaymentRecord(pay);
        params.forceRefresh = context.getResources().getBoolean(R.bool.SHOW_CORELATION_ID);
        analyticsProperties.addProperty("api_req_c","azn/lanneno/token");
        // TokenCallback passes the outcome to handleTokenResponse, or handles it in its own
        // onError.
        useCases.tokenUseCase.execute(new TokenCallback(context), params);




    }


    /**
     * Does nothing when no view is attached, so a view attached later does not learn the loader
     * state.
     */
    private void toggleLoader(boolean flag, String message){
        if(this.view != null){
            if(flag) {
                this.view.showLoading(message);
            }else{
                this.view.hideLoading();
            }
        }
    }

    /**
     * Called with false to hide the loader. The null message would reach showLoading only if this
     * were called with true.
     */
    private void setLoader(boolean flag){
        toggleLoader(flag, null);
    }

    private void setPayResult(ProcessChargeResponse pay){
        this.payResult = pay;
    }



    /**
     * Copies response values onto the legacy booking lines in place, and only when both lists have
     * the same length, so 2 bookings and 3 responses change nothing. Lines are paired by action
     * compared with ==, not by position. Each legacy line therefore takes every response with the
     * same action in turn, and the last one applied wins.
     */
    private void updateBookingDetails(List<com.ralrobex.domain.payment.l3.BookingDetails> bookingResponses){
        if(bookingResponses != null && bookingResponses.size() == this.bookingDetails.size()){
            for(BookingDetails bookingDetails_legacy : this.bookingDetails) {
                for (com.ralrobex.domain.payment.l3.BookingDetails bookingResponse : bookingResponses) {
                    if(bookingDetails_legacy.getAction() == bookingResponse.getAction()){
                        bookingDetails_legacy.updateResponse(bookingResponse);
                    }

                }
            }
        }
    }


    /**
     * Handles the ticket response for TokenCallback. Code 5000 sends a charged success event,
     * clears the stored booking id, and by product type asks the view to recharge a card or show
     * tickets. Any other code ends the attempt and picks one view callback.
     */
    public void handleTokenResponse(Context context, AgencyPaymentResponse response){

        if(response.getData() != null && response.getData().getBookingDetails() != null){
            updateBookingDetails(response.getData().getBookingDetails());
        }
        // The product type comes from the pass-detail booking of the current lines, after the
        // update above.
        ProductType metroProductType = ProductType.getProductType(MetroTokenClient.getPassDetailBooking(BookingDetails.cast(this.bookingDetails)));

        // Null when the response has no data, in which case the view callbacks receive a null
        // booking.
        BookingDetails updatedMetroBookingDetail = response.getData() == null ? null : new BookingDetails(MetroTokenClient.getPassDetailBooking(response.getData().getBookingDetails()));

        int completeCorrelationId = response.getCode();
        if (completeCorrelationId == 5000) {
            analyticsProperties.addProperty("api_resp_c","azn/lanneno/token?true");
            // completeCorrelationId is simply the response code, so the success event carries
            // 5000.
            MetroTokenClient.sendChargedEvent(chargedEventProvider.get(), Event.EventStatus.SUCCESS, updatedMetroBookingDetail, completeCorrelationId);


            AgencyStatusClient agencyStatusClient = new AgencyStatusClient(context, this.bookingDetails.get(0).getCompany());
            agencyStatusClient.clearBookingIdForProduct(BookingDetails.cast(this.bookingDetails));

            // A product type not listed here calls no view method. In the listed cases the loader
            // is left showing, and nothing in this method hides it on success.
            switch (metroProductType){
                case RELIANCE_METRO_CARD: //recharge card
                    toggleLoader(true, "Recharging your metro smart card");
                    if (view != null) {
                        view.onMetroCardRecharge(updatedMetroBookingDetail, completeCorrelationId);
                    }
                    break;
                case RELIANCE_METRO_TOKEN:
                case DELHI_METRO_TOKEN:
                case MUMBAI_MONORAIL_TOKEN:
                case RELIANCE_METRO_PASS: //generate ticket
                case RELIANCE_METRO_TOKEN_PENALTY:
                case DELHI_METRO_TOKEN_PENALTY:
                case MUMBAI_MONORAIL_TOKEN_PENALTY:
                case MUMBAI_MONORAIL_PASS:
                    toggleLoader(true, "Generating your Ticket");
                    if (view != null) {
                        view.onTicketGenerated(
                                this.bookingDetails
                                , new TicketInfoModelMapper().transform(updatedMetroBookingDetail));
                    }
                    break;
            }


            // Assigned directly instead of through setPaymentInFlight, so no property change is
            // notified on success.
            paymentInFlight = false;
        } else {

            analyticsProperties.addProperty("api_resp_c","azn/lanneno/token?false");
            analyticsProperties.addProperty("err_cd_c",completeCorrelationId);
            setLoader(false);
            setPaymentInFlight(false);

            if (view != null) {
                // The failure charged event needs booking details from the response, so a response
                // without them sends none.
                if(response.getData() != null && response.getData().getBookingDetails() != null) {
                    MetroTokenClient.sendChargedEvent(chargedEventProvider.get(), Event.EventStatus.FAILURE, updatedMetroBookingDetail, completeCorrelationId);
                }

                // A card product always goes to onMetroCardRecharge with the failing code, ahead
                // of the error-code checks.
                if(metroProductType == ProductType.RELIANCE_METRO_CARD){
                    view.onMetroCardRecharge(updatedMetroBookingDetail, completeCorrelationId);
                } else if(response.getCode() == LannenoException.ErrorCode.COMPANY_PROCESS_INPROGRESS.getCode().intValue()){
                    // For the in-progress and duplicate-QR codes, the view gets the response's
                    // booking lines when the response has data, and the current lines otherwise.
                    shouldHandleLannenoError(LannenoException.ErrorCode.COMPANY_PROCESS_INPROGRESS, response.getData() == null ? bookingDetails : BookingDetails.castReverse(response.getData().getBookingDetails()));
                } else if(response.getCode() == LannenoException.ErrorCode.COMPANY_METRO_DUPLICATE_QR.getCode().intValue()){
                    shouldHandleLannenoError(LannenoException.ErrorCode.COMPANY_METRO_DUPLICATE_QR, response.getData() == null ? bookingDetails : BookingDetails.castReverse(response.getData().getBookingDetails()));
                }else {
                    // Any other failure passes the saved charge result, so the view can refer to
                    // the Amazon transaction.
                    view.onTokenError(bookingDetails, response, this.payResult);
                }
            }
        }
    }

    /**
     * Returns false when no view is attached, and PaymentCallback treats false as not handled.
     */
    private boolean shouldHandleLannenoError(LannenoException.ErrorCode exception, List<com.ralrobex.data.legacy.model.l3.BookingDetails> bookingDetails){
        return view != null ? view.onLannenoError(exception, bookingDetails) : false;
    }

    /**
     * Sends a response straight to the view's token-error path with the current bookings and
     * charge result.
     */
    public void forwardPaymentResponse(AgencyPaymentResponse agencyPaymentResponse) {
        view.onTokenError(this.bookingDetails, agencyPaymentResponse, this.payResult);
    }


    /**
     * Observer for the balance request started in fetchAmazonBalance. Its onNext casts the item to
     * PaymentToken2.
     */
    public class BalanceSubscriber extends DefaultObserver {

        /**
         * Logs the failed balance request; an Amazon failure also shows an error.
         */
        @Override
        public void onError(Throwable throwable){
            super.onError(throwable);
            analyticsProperties.addProperty("api_resp_0","azn/bal?false");
            // The duration is recomputed from balanceRequestTime for each value, so the logged
            // milliseconds and the event's seconds can differ slightly.
            analyticsProperties.addProperty("dur_0",System.currentTimeMillis()-balanceRequestTime);
            Event<FetchPaymentOptionsResponseEvent> fetchResponseEvent = fetchPaymentOptionsResponseEventProvider.get();
            fetchResponseEvent.properties().setDuration(String.valueOf((System.currentTimeMillis()-balanceRequestTime)/1000f));
            fetchResponseEvent.properties().setStatus("ERROR");

            // Only a CompositeException shows a message and records a reason. Other errors only
            // log the failure and hide the loader.
            if(throwable instanceof CompositeException){
                String errMsg = "AZN_UNKNOWN_ERROR";
                view.showError("Unable to reach Amazon. Please try again.");
                try{
                    // The first wrapped exception is read as an APayError. If it is another type,
                    // or the list is empty, the catch keeps AZN_UNKNOWN_ERROR.
                    errMsg =  ((APayError)((CompositeException) throwable).getExceptions().get(0)).getErrorType().name();
                }catch (Exception e){

                }
                analyticsProperties.addProperty("err_msg",errMsg);
                fetchResponseEvent.properties().setReason(errMsg);
            }
            fetchResponseEvent.send();
            setLoader(false);
        }

        @Override
        public void onNext(Object o) {
            onBalanceLoaded((PaymentToken2) o);
        }

        public void onBalanceLoaded(PaymentToken2 o) {
            super.onNext(o);
            analyticsProperties.addProperty("api_resp_0","azn/bal?true");
            analyticsProperties.addProperty("dur_0",System.currentTimeMillis()-balanceRequestTime);
            Event<FetchPaymentOptionsResponseEvent> fetchResponseEvent = fetchPaymentOptionsResponseEventProvider.get();
            fetchResponseEvent.properties().setDuration(String.valueOf((System.currentTimeMillis()-balanceRequestTime)/1000f));
            fetchResponseEvent.properties().setAmazonPay(o.getToken());
            fetchResponseEvent.properties().setStatus("SUCCESS");
            fetchResponseEvent.send();
            // The token holds the balance as text. "250.5" enables paying and shows "250.5", "-1"
            // turns processing off, and a non-numeric value makes parseFloat throw
            // NumberFormatException.
            if(Float.parseFloat(o.getToken()) >= 0){
                setProcessing(true);
                amazonBalance.set(String.valueOf(o.getToken()));
            }else{
                setProcessing(false);
            }
            setLoader(false);
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }
    }




    /**
     * Observer for the payment request. Its two delivery routes end in onPaymentSuccess, and
     * failures end in onError. It passes the same code list as TokenCallback to the
     * NetworkErrorObserver base, with true as the last argument.
     */
    public class PaymentCallback extends NetworkErrorObserver {

        public PaymentCallback(Context context, boolean showLoading){
            super(Arrays.asList(5036,5031),context, true);
        }

        @Override
        public void onNext(Object o) {
            onPaymentSuccess((AgencyPaymentResponse)o);
        }

        @Override
        public void deliverResult(BaseResponse data) {
            onPaymentSuccess((AgencyPaymentResponse)data);
        }

        /**
         * onNext and deliverResult both end here, so super.deliverResult runs once per delivered
         * response.
         */
        public void onPaymentSuccess(AgencyPaymentResponse data) {
            super.deliverResult(data);
            // A response without data is turned into a LannenoException built from its code, so it
            // follows the same failure path as a thrown error.
            if(data.getData() == null){
                onError(new LannenoException(LannenoException.findByCode(data.getCode(), data.getError())));
                return;
            }

            handlePaymentResponse(context, data, context.getResources().getBoolean(R.bool.SHOW_CORELATION_ID));

        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            // This runs instead of handlePaymentResponse, so bookingRequestTime still holds the
            // start stamp. Dividing by 1000.0 gives the time in seconds.
            super.onError(throwable);
            Event<BookingResponseEvent> responseEvent = bookingResponseEventProvider.get();
            BookingResponseEvent properties = responseEvent.properties();
            properties.setTimeTaken(String.valueOf((System.currentTimeMillis()-bookingRequestTime)/1000.0));
            properties.setStatus(Event.EventStatus.FAILURE.getValue());
            properties.setReason(throwable.getClass().getSimpleName());
            Boolean isGDPR = new UserProfileManager(context).getPersonalDataCollectionAccepted();
            properties.setGDPRAccepted(String.valueOf(isGDPR != null? isGDPR : false));
            responseEvent.send();

            setLoader(false);

            // The view is called only for a LannenoException while isSessionExpired() holds. If
            // onLannenoError does not handle it, an UNAUTHORIZED_ACCESS code goes to onTokenError
            // and any other code goes to onPaymentError.
            if(throwable instanceof LannenoException && isSessionExpired()){
                boolean dialogHandled = shouldHandleLannenoError(((LannenoException) throwable).getErrorCode(), bookingDetails);
                if(!dialogHandled){
                    if(((AgencyPaymentResponse)getData()).getCode() == LannenoException.ErrorCode.UNAUTHORIZED_ACCESS.getCode().intValue()){
                        view.onTokenError(bookingDetails, (AgencyPaymentResponse)getData(), payResult);
                    }else {
                        view.onPaymentError(bookingDetails.get(0).getCompany(), getDialog(), ((LannenoException) throwable).getErrorCode());
                    }
                }
            }

            // Runs for every error, so the pay state is restored even when no view method is
            // called.
            setPaymentInFlight(false);

        }


    }





    /**
     * Observer for the ticket request. Like PaymentCallback, its two delivery routes share one
     * handler, but its onError shows dialogs itself instead of going through the view.
     */
    public class TokenCallback extends NetworkErrorObserver{

        public TokenCallback(Context context) {
            super(Arrays.asList(5036,5031),context, false);
        }

        @Override
        public void onNext(Object o) {
            onTokenSuccess((AgencyPaymentResponse)o);
        }

        @Override
        public void deliverResult(BaseResponse data) {
            onTokenSuccess((AgencyPaymentResponse)data);
        }

        public void onTokenSuccess(AgencyPaymentResponse data) {
            super.deliverResult(data);
            handleTokenResponse(context, data);
            // Measured after handleTokenResponse returns, so it includes the view callbacks made
            // there.
            analyticsProperties.addProperty("dur_c",System.currentTimeMillis()-tokenRequestTime);

        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            analyticsProperties.addProperty("api_resp_c","azn/lanneno/token?false");
            analyticsProperties.addProperty("dur_c",System.currentTimeMillis()-tokenRequestTime);
            // Every thrown error sends a FAILURE charged event with no booking and code -1, then
            // ends the attempt.
            MetroTokenClient.sendChargedEvent(chargedEventProvider.get(), Event.EventStatus.FAILURE, null, -1);
            AmazonPaymentPresenter.this.setLoader(false);
            AmazonPaymentPresenter.this.setPaymentInFlight(false);



            // Volley timeout, network and server errors show a dialog. When a charge result
            // exists, the dialog lists the pass-detail booking id and the Amazon transaction id,
            // and otherwise it shows a generic message. A throwable matching none of the checks
            // below shows no dialog, and only the analytics and reset above apply.
            if(throwable instanceof TimeoutError || throwable instanceof NetworkError || throwable instanceof ServerError) {
                analyticsProperties.addProperty("err_msg_c","ridlr_|TO|NE|SE|"+throwable.getClass().getSimpleName());
                if(payResult != null) {
                    getDialog().setTitleText("Opps Something went wrong");
                    getDialog().setMessage(new SpannableString(Html.fromHtml("Amazon payment gateway seems to be having some issues. It has taken longer then expected. Please try again."
                            + "<br /> <br />Note - If any money has been deducted, you will get your refund." +
                            "<br /> Your Metrovia reference Id: " + MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails)).getBookingId() +
                            "<br /> Your Amazon transaction Id: " + AmazonPaymentPresenter.this.payResult.getTransactionId()
                    )));
                    getDialog().show();
                }else{
                    getDialog().setTitleText("Opps Something went wrong");
                    getDialog().setMessage("Seems like some issue with the system. Pleas try again.");
                    getDialog().show();
                }
            }else if(throwable instanceof TimeoutException) {
                analyticsProperties.addProperty("err_msg_c","AZN_|TO");
                getDialog().setTitleText("Payment Gateway Down");
                getDialog().setMessage(new SpannableString(Html.fromHtml(
                        "Amazon payment gateway seems to be having some issues. It has taken longer then expected. Please try again."
                                + "<br /> <br />Note - If any money has been deducted, you will get your refund." +
                                (payResult != null  && payResult.getTransactionId() != null ? "<br /> Your Booking Id: "+payResult.getTransactionId() : "")
                )));
                getDialog().show();

            }else if(throwable instanceof CompositeException){
                // Concatenating with "" turns the error type of the first wrapped APayError into
                // its string form. A failed cast or an empty list keeps AZN_UNKNOWN_ERROR.
                String errMsg = "AZN_UNKNOWN_ERROR";
                try{
                    errMsg=  "" +((APayError)((CompositeException) throwable).getExceptions().get(0)).getErrorType();
                }catch (Exception e){

                }
                analyticsProperties.addProperty("err_msg_c",errMsg);
                getDialog().setTitleText("Payment Gateway Down");
                getDialog().setMessage(new SpannableString(Html.fromHtml(
                        "Amazon payment gateway seems to be having some issues. Please try again."
                                + "<br /> <br />Note - If any money has been deducted, you will get your refund." +
                                "<br /> Your Booking Id: "+payResult.getTransactionId()
                )));
                getDialog().show();

            }

        }
    }


    /**
     * Container for the balance and token use cases, filled by field injection. fetchAmazonBalance
     * and onAmazonChargeResult call them without checks, so both must be set first.
     */
    public class UseCases {



        @Inject
        public FetchConfigUseCase balanceUseCase;
        @Inject
        public AgencyPaymentUseCase tokenUseCase;

    }


    /**
     * Callbacks through which the presenter drives the screen. onLannenoError returns true when it
     * dealt with the error, and when it returns false PaymentCallback falls back to onTokenError
     * or onPaymentError.
     */
    public interface PaymentView{
        void showError(String message);
        void onMetroCardRecharge(BookingDetails updatedMetroBookingDetail, int completeCorrelationId);
        void showLoading(String message);
        void onTicketGenerated(List<BookingDetails> booking, ArrayList<TripInfo> ticketResponse);
        void onTokenError(List<BookingDetails> booking, AgencyPaymentResponse agencyPaymentResponse, ProcessChargeResponse payResult);
        void hideLoading();
        /**
         * handlePaymentResponse stamps paymentRequestTime just before calling this, and
         * onAmazonChargeResult measures the charge from that stamp.
         */
        void startAmazonPayment(EncryptedRequest paymentRequest);
        void onPaymentError(Agency2 company, GenericDialog alertDialog, LannenoException.ErrorCode code);
        void onPaymentStopped();
        /**
         * onAddAccountClicked calls this after starting the link timer, and onAmazonLinkResult
         * measures the link duration from it.
         */
        void onLinkAccountRequested();
        void onUserConsentDenied();
        boolean onLannenoError(LannenoException.ErrorCode exception, List<com.ralrobex.data.legacy.model.l3.BookingDetails> clean_bookingDetails);
    }


}
