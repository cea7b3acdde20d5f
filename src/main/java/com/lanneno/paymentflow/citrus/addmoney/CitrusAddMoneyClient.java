/*
 * Builds the request bodies for Citrus add-money, load-money, card payment and save-card flows,
 * hands them to a PaymentGateway, and sends CleverTap analytics events along the way. The
 * createXxxPaymentDetails methods share buildPaymentDetails, which fixes the gateway to CITRUSPAY
 * and turns the amount into a string. submitAddMoney then wraps one of those results in an
 * AddMoneyRequestBody. loadMoney and makePayment copy merchant fields from server-issued payment
 * details into a CitrusLoadMoneyRequestBody with placeholder user details. setPaymentGateway must
 * be called before any sending method, or paymentGateway is null and the call throws
 * NullPointerException.
 */
package com.lanneno.paymentflow.citrus.addmoney;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.data.legacy.model.l0.BankData;
import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.payment.l0.Details;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.logger.account.DeviceInfo;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.gateway.PaymentGateway;
import com.lanneno.paymentflow.citrus.addmoney.model.AddMoneyRequestBody;
import com.lanneno.paymentflow.citrus.addmoney.model.CitrusLoadMoneyRequestBody;
import com.lanneno.paymentflow.citrus.savedcards.model.SaveCardRequestBody;
import com.lanneno.paymentflow.citrus.sdk.model.Address;
import com.lanneno.paymentflow.citrus.sdk.model.Amount;
import com.lanneno.paymentflow.citrus.sdk.model.Card;
import com.lanneno.paymentflow.citrus.sdk.model.CitrusUser;
import com.lanneno.paymentflow.citrus.sdk.model.PaymentToken;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class CitrusAddMoneyClient {

    /**
     * Screen label for the events from trackAddMoney, loadMoney, saveCard and makePayment. It
     * stays null when the one-argument constructor is used.
     */
    private String screenName;
    private Context context;
    /**
     * Set only through setPaymentGateway. Every request this class sends goes through it.
     */
    private PaymentGateway paymentGateway;

    public CitrusAddMoneyClient(Context context) {
        this.context = context;
    }

    public CitrusAddMoneyClient(Context context, String screenName) {
        this(context);
        this.screenName = screenName;
    }

    public void setPaymentGateway(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    /**
     * Generic details carry only the contact email, unlike the bank and saved-card variants, which
     * also add a mobile value.
     */
    public PaymentDetails createPaymentDetails(PaymentMethod paymentMode, double amount) {
        Details details = new Details();
        details.setEmail(DeviceInfo.getContactEmail(context));
        PaymentDetails paymentDetails = buildPaymentDetails(paymentMode, amount);
        paymentDetails.setDetails(details);
        return paymentDetails;
    }

    public PaymentDetails createBankPaymentDetails(BankData bankData, double amount) {
        Details details = new Details();
        details.setEmail(DeviceInfo.getContactEmail(context));
        details.setMobile("9999999999");
        // Net banking needs the chosen bank's issuer code in the details.
        details.setIssuerCode(bankData.getIssuerCode());
        PaymentDetails paymentDetails = buildPaymentDetails(PaymentMethod.NET_BANKING, amount);
        paymentDetails.setDetails(details);
        return paymentDetails;
    }

    public PaymentDetails createSavedCardPaymentDetails(CardData cardData, String cvv, double amount) {
        Details details = new Details();
        details.setEmail(DeviceInfo.getContactEmail(context));
        details.setMobile("9999999999");
        // A saved card is paid by its stored token plus the CVV the user typed, not by the card
        // number.
        details.setToken(cardData.getToken());
        details.setCvv(cvv);
        PaymentDetails paymentDetails = buildPaymentDetails(PaymentMethod.SAVED_CARD, amount);
        paymentDetails.setDetails(details);
        return paymentDetails;
    }

    private PaymentDetails buildPaymentDetails(PaymentMethod paymentMode, double amount) {
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setPaymentMode(paymentMode);
        paymentDetails.setPaymentGateway(com.ralrobex.domain.payment.common.PaymentGateway.CITRUSPAY);
        // Concatenation renders the double with Java's default formatting, so 100 becomes "100.0"
        // and 99.5 becomes "99.5".
        paymentDetails.setAmount("" + amount);
        return paymentDetails;
    }

    /**
     * Both values are sent as prefixed text, for example "Amount :100.0". Events go to screenName.
     */
    private void trackAddMoney(String paymentMode, String amount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("extra_param_1", "Payment Mode :" + paymentMode);
        map.put("extra_param_2", "Amount :" + amount);
        CleverTapEventManager.getInstance(context).sendEvent("Add_Money", screenName, "ApiRequest", map);
    }

    // Placeholder user details sent along with Citrus load-money requests
    private CitrusUser buildDefaultUser() {
        Address address = new Address("streetone", "streettwo", "Mumbai", "Maharashtra", "India", "400052");
        // TextUtils.isEmpty is true for null or "", so a missing contact email falls back to the
        // fixed address. getContactEmail is read twice.
        String email = TextUtils.isEmpty(DeviceInfo.getContactEmail(context)) ? "tester@gmail.com" : DeviceInfo.getContactEmail(context);
        CitrusUser user = new CitrusUser("Tester", "Citrus", email, "9999999999", address);
        return user;
    }

    /**
     * pgName must match a com.ralrobex.domain.payment.common.PaymentGateway constant name exactly. Otherwise valueOf throws
     * IllegalArgumentException, or NullPointerException for null. No payment mode is set on this
     * path.
     */
    public void addMoney(double amount, String pgName) {
        AppLogger.log(context, "CitrusAddMoneyClient", "Add money called for :" + pgName + " " + amount, 4);
        AddMoneyRequestBody addMoneyRequestBody = new AddMoneyRequestBody();
        Details details = new Details();
        details.setEmail(DeviceInfo.getContactEmail(context));
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setAmount(String.valueOf(amount));
        paymentDetails.setDetails(details);
        paymentDetails.setPaymentGateway(com.ralrobex.domain.payment.common.PaymentGateway.valueOf(pgName));
        addMoneyRequestBody.setPaymentDetails(paymentDetails);
        // The body carries only amount, email and gateway. It throws NullPointerException if
        // setPaymentGateway was never called.
        paymentGateway.addMoney(addMoneyRequestBody);
    }

    public void submitAddMoney(PaymentDetails paymentDetails, PaymentMethod paymentMode) {
        AddMoneyRequestBody addMoneyRequestBody = new AddMoneyRequestBody();
        addMoneyRequestBody.setPaymentDetails(paymentDetails);
        // The event is sent before the request. A null paymentMode throws here, so nothing is
        // sent.
        trackAddMoney(paymentMode.toString(), paymentDetails.getAmount());
        paymentGateway.addMoney(addMoneyRequestBody);
    }

    public void loadMoney(Card card, PaymentDetails paymentDetails) {
        // The amount arrives as the string stored in the payment details, such as "100.0".
        Amount amount = new Amount(paymentDetails.getAmount());
        CitrusUser user = buildDefaultUser();
        CitrusLoadMoneyRequestBody citrusLoadMoneyRequestBody = new CitrusLoadMoneyRequestBody();
        // The card travels inside a PaymentToken labelled with the literal "paymentOptionToken".
        // makePayment builds it the same way.
        PaymentToken paymentToken = new PaymentToken("paymentOptionToken", card);
        // Merchant key, transaction id, URLs and signature all come from the server-issued payment
        // details unchanged. None are computed here.
        citrusLoadMoneyRequestBody.setMerchantAccessKey(paymentDetails.getMerchantAccessKey());
        citrusLoadMoneyRequestBody.setMerchantTxnId(paymentDetails.getTransactionId());
        citrusLoadMoneyRequestBody.setReturnUrl(paymentDetails.getReturnUrl());
        citrusLoadMoneyRequestBody.setNotifyUrl(paymentDetails.getNotifyUrl());
        citrusLoadMoneyRequestBody.setRequestSignature(paymentDetails.getSignature());
        // Fixed origin value, also used by makePayment.
        citrusLoadMoneyRequestBody.setRequestOrigin("MSDKG");
        citrusLoadMoneyRequestBody.setUserDetails(user);
        citrusLoadMoneyRequestBody.setAmount(amount);
        citrusLoadMoneyRequestBody.setPaymentToken(paymentToken);
        HashMap<String, String> map = new HashMap<>();
        map.put("extra_param_1", "Card Payment Mode :" + card.getType());
        map.put("extra_param_2", "Amount :" + amount);
        CleverTapEventManager.getInstance(context).sendEvent("Load_Money_Into_Citrus_Wallet", screenName, "ApiRequest", map);
        // Unlike makePayment, the analytics event here is sent just before the request rather than
        // before the body is built.
        paymentGateway.loadMoney(citrusLoadMoneyRequestBody);
    }

    public void saveCard(Card card) {
        // A new UserProfileManager is created on each call. Email and name each fall back to a
        // fixed placeholder when the profile value is null or empty.
        UserProfileManager userProfileManager = new UserProfileManager(context);
        String email = TextUtils.isEmpty(userProfileManager.getProfileEmail(context)) ?
                "tester@gmail.com" : userProfileManager.getProfileEmail(context);
        String name = TextUtils.isEmpty(userProfileManager.getProfileName(context)) ? "Tester" :
                userProfileManager.getProfileName(context);
        ArrayList<CardData> cards = new ArrayList<>();
        CardData cardData = new CardData();
        cardData.setType(card.getType());
        cardData.setOwner(email);
        cardData.setName(name);
        cardData.setNumber(card.getNumber());
        cardData.setScheme(card.getScheme());
        cardData.setExpiryDate(card.getExpiry());
        // The request always holds a one-element list with just this card.
        cards.add(cardData);
        SaveCardRequestBody saveCardRequestBody = new SaveCardRequestBody();
        saveCardRequestBody.setPaymentOptions(cards);
        saveCardRequestBody.setType("payment");
        // This event carries no extra parameters, so null is passed for the map.
        CleverTapEventManager.getInstance(context).sendEvent("Valid_Credit_Debit_Card", screenName, "ApiRequest", null);
        paymentGateway.saveCard(saveCardRequestBody);
    }

    /**
     * Adapts the domain-layer payment details to the response-data shape. It creates a throwaway
     * AgencyPaymentResponse only because the data class is an inner class that needs an outer
     * instance, then delegates.
     */
    public void makePayment(Card card, com.ralrobex.domain.payment.l1.PaymentDetails paymentDetails) {
        // The add-money answer carries the payment details alone.
        AgencyPaymentResponse.AgencyPaymentResponseData paymentData = new AgencyPaymentResponse().new AgencyPaymentResponseData();
        paymentData.setPaymentDetails(paymentDetails);
        makePayment(card, paymentData);
    }

    public void makePayment(Card card, AgencyPaymentResponse.AgencyPaymentResponseData paymentData) {
        // Every field is read through paymentData.getPaymentDetails(), so null details throw
        // NullPointerException before anything is sent.
        Amount amount = new Amount(paymentData.getPaymentDetails().getAmount());
        CitrusUser user = buildDefaultUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("extra_param_1", "Payment Mode :" + card.getType());
        map.put("extra_param_2", "Amount :" + amount);
        CleverTapEventManager.getInstance(context).sendEvent("Make Payment", screenName, "ApiRequest", map);
        CitrusLoadMoneyRequestBody citrusLoadMoneyRequestBody = new CitrusLoadMoneyRequestBody();
        PaymentToken paymentToken = new PaymentToken("paymentOptionToken", card);
        citrusLoadMoneyRequestBody.setMerchantAccessKey(paymentData.getPaymentDetails().getMerchantAccessKey());
        citrusLoadMoneyRequestBody.setMerchantTxnId(paymentData.getPaymentDetails().getTransactionId());
        citrusLoadMoneyRequestBody.setReturnUrl(paymentData.getPaymentDetails().getReturnUrl());
        citrusLoadMoneyRequestBody.setNotifyUrl(paymentData.getPaymentDetails().getNotifyUrl());
        citrusLoadMoneyRequestBody.setRequestSignature(paymentData.getPaymentDetails().getSignature());
        citrusLoadMoneyRequestBody.setRequestOrigin("MSDKG");
        citrusLoadMoneyRequestBody.setUserDetails(user);
        citrusLoadMoneyRequestBody.setAmount(amount);
        citrusLoadMoneyRequestBody.setPaymentToken(paymentToken);
        // Routed through makePayment, which on CitrusPaymentGateway issues the same request type
        // as loadMoney.
        paymentGateway.makePayment(citrusLoadMoneyRequestBody);
    }

    /**
     * This and the following trackers send only events and send no payment request. They label the
     * screen with this class's name instead of screenName.
     */
    public void trackValidationFailure(String validationType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extra_param_1", "Validation type :" + validationType);
        params.put("extra_param_2", "Validation Status : Invalid");
        CleverTapEventManager.getInstance(context).sendEvent(AddMoneyAction.ADD_MONEY_FV.getActionName(),
                CitrusAddMoneyClient.class.getName(), "FrontendValidation", params);

    }

    public void trackAmountSelected(String transactionType, String amount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extra_param_1", "Request type :" + transactionType);
        params.put("extra_param_2", "Amount : " + amount);
        CleverTapEventManager.getInstance(context).sendEvent(AddMoneyAction.ADD_MONEY_AMOUNT_SELECTED.getActionName(),
                CitrusAddMoneyClient.class.getName(), "UI", params);
    }

    public void trackBalanceRequest(boolean isSignedIn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extra_param_1", "Wallet SignedIn Status :" + isSignedIn);
        CleverTapEventManager.getInstance(context).sendEvent(AddMoneyAction.ADD_MONEY_GET_BALANCE_REQ.getActionName(),
                CitrusAddMoneyClient.class.getName(), "CitrusRequest", params);
    }

    public void trackBalanceResponse(String pgName, float balance) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extra_param_1", "Request type :" + pgName);
        params.put("extra_param_2", "Status : Success");
        params.put("extra_param_3", "Wallet balance :" + balance);
        CleverTapEventManager.getInstance(context).sendEvent(AddMoneyAction.ADD_MONEY_GET_BALANCE_RESPONSE.getActionName(),
                CitrusAddMoneyClient.class.getName(), "CitrusResponse", params);
    }

    public void trackBalanceError(int errorCode, String errorMessage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extra_param_1", "Status : Failure");
        params.put("extra_param_2", "Error source : Backend");
        params.put("extra_param_3", "Error code :" + errorCode);
        params.put("extra_param_4", "Error Message :" + errorMessage);
        CleverTapEventManager.getInstance(context).sendEvent(AddMoneyAction.ADD_MONEY_GET_BALANCE_SERVER_ERROR.getActionName(),
                CitrusAddMoneyClient.class.getName(), "CitrusResponse", params);
    }

    /**
     * Maps each add-money analytics action to the exact event name string sent to CleverTap.
     */
    public enum AddMoneyAction {
        ADD_MONEY_FV("Add_Money_Frontend_Validation"),
        ADD_MONEY_AMOUNT_SELECTED("Add_Money_Amount_Selected"),
        ADD_MONEY_GET_BALANCE_REQ("Get_Balance_Req"),
        ADD_MONEY_GET_BALANCE_RESPONSE("Get_Balance_Response"),
        ADD_MONEY_GET_BALANCE_SERVER_ERROR("Get_Balance_Server_Error");
        private String actionName;

        AddMoneyAction(String actionName) {
            this.actionName = actionName;
        }

        public String getActionName() {
            return actionName;
        }
    }
}
