/*
 * Reads a fetched payment-options response, a list of entries that each carry a mode, a gateway
 * name and optional details. It pulls out wallet emails and balances, saved cards, a filtered and
 * priority-sorted wallet list, card schemes and banks, and it hands wallet auth tokens to gateway
 * clients. The hidden flags, set through the setters, change only the result of getWalletList.
 * Most lookups return the first matching entry, log and swallow any exception, and fall back to
 * null, or to -1 for a balance. sendFetchPaymentOptionsResponse summarizes a whole response into
 * one analytics event.
 */
package com.lanneno.paymentflow.payment;

import android.content.Context;

import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.data.legacy.model.l0.BankData;
import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l3.PaymentOptionData;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;
import com.ralrobex.payment.config.PaymentConfigFactory;
import com.ralrobex.payment.mapper.PaymentOptionMapper;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.lanneno.paymentflow.gateway.PaymentGatewayFactory;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaymentOptionsClient {
    private Context context;
    /**
     * Every flag starts false. In getWalletList, a flag that is true drops the wallet of its
     * gateway from the list.
     */
    private boolean freeChargeHidden;
    private boolean mobikwikHidden;
    private boolean citrusPayHidden;
    private boolean olaMoneyHidden;
    private boolean jioMoneyHidden;
    private boolean amazonPayHidden;
    private boolean mpesaHidden;

    public boolean getFreeChargeHidden() {
        return freeChargeHidden;
    }

    public boolean getJioMoneyHidden() { return jioMoneyHidden; }

    public void setJioMoneyHidden(boolean jioMoneyHidden) { this.jioMoneyHidden = jioMoneyHidden; }

    public void setFreeChargeHidden(boolean freeChargeHidden) {
        this.freeChargeHidden = freeChargeHidden;
    }

    public void setMpesaHidden(boolean mpesaHidden) {
        this.mpesaHidden = mpesaHidden;
    }

    public void setAmazonPayHidden(boolean amazonPayHidden) {
        this.amazonPayHidden = amazonPayHidden;
    }

    public boolean getAmazonPayHidden() {
        return amazonPayHidden;
    }

    public PaymentOptionsClient(Context context) {
        this.context = context;
    }


    public boolean getMobikwikHidden() {
        return mobikwikHidden;
    }

    public void setMobikwikHidden(boolean mobikwikHidden) {
        this.mobikwikHidden = mobikwikHidden;
    }

    public boolean getCitrusPayHidden() {
        return citrusPayHidden;
    }

    public void setCitrusPayHidden(boolean citrusPayHidden) {
        this.citrusPayHidden = citrusPayHidden;
    }

    public boolean getOlaMoneyHidden() {
        return olaMoneyHidden;
    }

    public void setOlaMoneyHidden(boolean olaMoneyHidden) {
        this.olaMoneyHidden = olaMoneyHidden;
    }

    /**
     * Matches the first entry whose mode equals the wallet mode name, ignoring case, whatever its
     * gateway. It returns "" when that entry has no details, and null when nothing matches, the
     * list is empty or anything throws.
     */
    public String getWalletEmail(PaymentOptionData paymentOptionResponse) {
        AppLogger.log(context, "PaymentOptionsClient", "Getting walletEmail from payment option.", 4);
        String walletEmail = null;

        try {
            // A null response throws here and reaches the catch, so the method returns null
            // instead of failing the caller.
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOptionRes : paymentOptions) {
                    if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        walletEmail = paymentOptionRes.getDetails() == null ? "" : paymentOptionRes.getDetails().getWalletEmail();
                        AppLogger.log(context, "PaymentOptionsClient", "Wallet email :" + walletEmail, 4);
                        return walletEmail;
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while fetching wallet email." + exception.getMessage(), 3);
            exception.printStackTrace();
        }

        return walletEmail;
    }

    /**
     * -1 is the "not found" result. A caller cannot tell it apart from a failure, because the
     * catch also leaves -1.
     */
    public float getWalletBalance(PaymentOptionData paymentOptionResponse, String walletType) {
        AppLogger.log(context, "PaymentOptionsClient", "Getting walletBalance from payment option.", 4);
        float walletBalance = -1;

        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            // No empty check is made here: a null list throws, and the catch returns -1. A match
            // needs the wallet mode, a case-sensitive gateway equal to walletType, and non-null
            // details. For example, with two wallet entries where only the second has that
            // gateway, the balance of the second is returned.
            for (PaymentOption paymentOptionRes : paymentOptions) {
                if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.WALLET.toString()) &&
                        walletType.equals(paymentOptionRes.getPaymentGateway()) && paymentOptionRes.getDetails() != null) {
                    walletBalance = paymentOptionRes.getDetails().getBalance();
                    AppLogger.log(context, "PaymentOptionsClient", "Wallet balance :" + walletBalance, 1);
                    return walletBalance;
                }
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while fetching wallet balance." + exception.getMessage(), 3);
            exception.printStackTrace();
        }

        return walletBalance;
    }

    /**
     * Same lookup as getWalletEmail, but the gateway must also equal the argument exactly, case
     * included. A null gateway argument throws inside the try, so the method returns null.
     */
    public String getWalletEmailForGateway(PaymentOptionData paymentOptionResponse, String gateway) {
        AppLogger.log(context, "PaymentOptionsClient", "Getting walletEmail from payment option.", 4);
        String walletEmail = null;

        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOptionRes : paymentOptions) {
                    if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.WALLET.getName())&& gateway.equals(
                            paymentOptionRes.getPaymentGateway())) {
                        walletEmail = paymentOptionRes.getDetails() == null ? "" : paymentOptionRes.getDetails().getWalletEmail();
                        AppLogger.log(context, "PaymentOptionsClient", "Wallet email :" + walletEmail, 4);
                        return walletEmail;
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while fetching wallet email." + exception.getMessage(), 3);
            exception.printStackTrace();
        }

        return walletEmail;
    }

    /**
     * Returns the saved cards of the first entry with the saved-card mode whose gateway matches
     * paymentGateway.toString(), ignoring case. That entry must have details, or the size call
     * throws and the method returns null. null is also returned when there is no match or the list
     * is empty.
     */
    public List<CardData> getSavedCards(PaymentOptionData paymentOptionResponse, PaymentGateway paymentGateway) {
        AppLogger.log(context, "PaymentOptionsClient", "Getting saved card list from API response.", 4);

        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOptionRes : paymentOptions) {
                    if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.SAVED_CARD.getName()) &&
                            paymentOptionRes.getPaymentGateway().equalsIgnoreCase(paymentGateway.toString())) {
                        AppLogger.log(context, "PaymentOptionsClient", "Saved card size :" +
                                paymentOptionRes.getDetails().getSavedCards().size(), 4);
                        return CardData.castReverse(paymentOptionRes.getDetails().getSavedCards());
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while fetching wallet balance." + exception.getMessage(), 3);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on an empty or null list or on any exception. If there are options but none
     * pass the filters, it returns an empty list instead. LANNENO_CASH, gateway names WalletType
     * does not know, and MPESA are always left out. Other wallets are dropped only when their
     * hidden flag is set. Unconfigured wallets are kept only when includeUnconfigedWallets is
     * true.
     */
    public List<PaymentOptionBT> getWalletList(PaymentOptionData paymentOptionResponse, boolean includeUnconfigedWallets) {
        AppLogger.log(context, "PaymentOptionsClient", "Getting wallet list from API response.", 4);

        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            List<PaymentOptionBT> paymentOptionBTs = new ArrayList<>();
            int indexLannenoCash = 0;
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOption : paymentOptions) {
                    // The checks run left to right and stop at the first false one. An entry with
                    // a null gateway throws at the second check, and the catch then returns null
                    // for the whole list, not a partial one.
                    if (paymentOption.getPaymentMode().equalsIgnoreCase(PaymentMethod.WALLET.getName()) &&
                            !paymentOption.getPaymentGateway().equals(PaymentGateway.LANNENO_CASH.name()) &&
                            WalletType.isWalletExists(paymentOption.getPaymentGateway()) &&
                            !(getCitrusPayHidden() && paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.CITRUSPAY.toString())) &&
                            !(getMobikwikHidden() && paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.MOBIKWIK.toString())) &&
                            !(getJioMoneyHidden() && paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.JIO_MONEY.toString())) &&
                            !paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.MPESA.toString()) &&
                            !(getAmazonPayHidden() && paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.AMAZON_PAY.toString())) &&
                            !(getFreeChargeHidden() && paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.FREECHARGE.toString())) &&
                            !(getOlaMoneyHidden() && paymentOption.getPaymentGateway().equalsIgnoreCase(WalletType.OLA_MONEY.toString()))
                            && (paymentOption.isConfigured() || includeUnconfigedWallets)) {
                        paymentOptionBTs.add(PaymentOptionMapper.toPaymentOptionBT(paymentOption));
                        indexLannenoCash++;
                    }
                }
                AppLogger.log(context, "PaymentOptionsClient", "Number of wallets :" + paymentOptionBTs.size(), 4);

                // Sort wallet list as per priority
                Collections.sort(paymentOptionBTs, new Comparator<PaymentOptionBT>() {
                    @Override
                    public int compare(PaymentOptionBT paymentOptionBT1, PaymentOptionBT paymentOptionBT2) {
                        // valueOf needs the gateway string to be the exact name of a WalletType
                        // constant. Any other string throws, and the method returns null. The list
                        // sorts by ascending getPriority, and ties keep their input order because
                        // Collections.sort is stable. For example, priorities 3, 1, 2 come out in
                        // the order 1, 2, 3.
                        return Integer.valueOf(WalletType.valueOf(paymentOptionBT1.getPaymentGateway()).getPriority())
                                .compareTo(Integer.valueOf(WalletType.valueOf(paymentOptionBT2.getPaymentGateway()).getPriority()));
                    }
                });
                return paymentOptionBTs;
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while fetching wallet list." + exception.getMessage(), 3);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Only entries whose gateway equals paymentGateway.describe(paymentGateway), ignoring case,
     * are considered. Among them, the first one whose mode fits the requested card method supplies
     * the scheme list.
     */
    public List<String> getCardSchemes(PaymentOptionData paymentOptionResponse, PaymentGateway paymentGateway, PaymentMethod paymentMethod) {
        AppLogger.log(context, "PaymentOptionsClient", "Fetching supported card scheme.", 4);
        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOptionRes : paymentOptions) {
                    if (paymentOptionRes.getPaymentGateway().equalsIgnoreCase(paymentGateway.describe(paymentGateway))) {
                        // Only CREDIT_CARD and DEBIT_CARD are handled. For any other method every
                        // entry falls through, and the method returns null. A null paymentMethod
                        // throws here and also gives null.
                        switch (paymentMethod) {
                            case CREDIT_CARD:
                                if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.CREDIT_CARD.getName())) {
                                    AppLogger.log(context, "PaymentOptionsClient", "Credit card scheme size :" +
                                            paymentOptionRes.getDetails().getCreditCards().size(), 4);
                                    return paymentOptionRes.getDetails().getCreditCards();
                                }
                                // A matching gateway with a different mode only ends the switch.
                                // The loop goes on, so a later entry for the same gateway can
                                // still match.
                                break;

                            case DEBIT_CARD:
                                if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.DEBIT_CARD.getName())) {
                                    AppLogger.log(context, "PaymentOptionsClient", "Debit card scheme size :" +
                                            paymentOptionRes.getDetails().getDebitCards().size(), 4);
                                    return paymentOptionRes.getDetails().getDebitCards();
                                }
                                break;
                        }
                    }
                }
            } else {
                AppLogger.log(context, "PaymentOptionsClient", "No card scheme data found", 4);
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Error while Fetching bank list data :" + exception.getMessage(), 3);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the lookups, this loop does not stop at the first match. Every wallet entry whose
     * gateway equals paymentGateway.toString(), case included, passes its token to a gateway
     * client in list order. A matching entry with no details is skipped.
     */
    public void storeAuthToken(PaymentOptionData paymentOptionResponse, PaymentGateway paymentGateway) {
        AppLogger.log(context, "PaymentOptionsClient", "Storing auth token from payment option :" + paymentGateway, 4);

        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOptionRes : paymentOptions) {
                    if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.WALLET.getName()) &&
                            paymentGateway.toString().equals(paymentOptionRes.getPaymentGateway())) {
                        // A gateway client is obtained for every matching entry, even one that has
                        // no details and so stores nothing.
                        com.lanneno.paymentflow.gateway.PaymentGateway gatewayClient = PaymentGatewayFactory.getGateway(context, paymentGateway);
                        if (paymentOptionRes.getDetails() != null) {
                            String authToken = paymentOptionRes.getDetails() == null ? "" : paymentOptionRes.getDetails().getAuthToken();
                            gatewayClient.storeAuthToken(authToken);
                            AppLogger.log(context, "PaymentOptionsClient", "Auth token stored.", 4);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while storing auth token." + exception.getMessage(), 3);
            exception.printStackTrace();
        }
    }

    public String getAuthToken(PaymentGateway paymentGateway) {
        AppLogger.log(context, "PaymentOptionsClient", "Getting auth token from payment option.", 4);
        String authToken = null;
        try {
            // The token comes from the gateway's resolved configuration, not from any
            // payment-options response. Any exception while resolving it gives null.
            authToken = paymentGateway.resolveConfig(new PaymentConfigFactory(context)).getAuthToken();
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Exception while fetching auth token." + exception.getMessage(), 3);
            exception.printStackTrace();
        }
        return authToken;
    }

    /**
     * A match needs the net-banking mode first and then a gateway equal to the described
     * paymentGateway, ignoring case. The banks of the first such entry are converted and returned.
     * No match, an empty list or any exception gives null.
     */
    public List<BankData> getBankList(PaymentOptionData paymentOptionResponse, PaymentGateway paymentGateway) {
        AppLogger.log(context, "PaymentOptionsClient", "Fetching bank list data.", 4);
        try {
            List<PaymentOption> paymentOptions = paymentOptionResponse.getPaymentOptions();
            if (!CommonUtils.isEmpty(paymentOptions)) {
                for (PaymentOption paymentOptionRes : paymentOptions) {
                    if (paymentOptionRes.getPaymentMode().equalsIgnoreCase(PaymentMethod.NET_BANKING.getName())) {
                        if (paymentOptionRes.getPaymentGateway().equalsIgnoreCase(paymentGateway.describe(paymentGateway))) {
                            AppLogger.log(context, "PaymentOptionsClient", "Bank list size :" +
                                    paymentOptionRes.getDetails().getBanks().size(), 4);
                            return BankData.castReverse(paymentOptionRes.getDetails().getBanks());
                        }
                    }
                }
            } else {
                AppLogger.log(context, "PaymentOptionsClient", "No payment option data found.", 4);
            }
        } catch (Exception exception) {
            AppLogger.log(context, "PaymentOptionsClient", "Error while Fetching bank list data :"
                    + exception.getMessage(), 3);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Sends exactly one event on every path that does not throw. Each early return sends an ERROR
     * status with a fixed reason and no duration. After those checks, the per-gateway properties
     * are filled whether the code was a success or not.
     */
    public void sendFetchPaymentOptionsResponse(PgGetBalanceResponse paymentOptionResponse, long paymentOptionFetchingTime) {
        Event<FetchPaymentOptionsResponseEvent> event = EventFactory.getFetchPaymentOptionsResponseEvent(context);
        FetchPaymentOptionsResponseEvent eventProperties = event.properties();
        if(paymentOptionResponse == null){
            eventProperties.setStatus("ERROR");
            eventProperties.setReason("Error while getting response");
            event.send();
            return;
        }
        // Both a missing data block and a missing option list count as an empty response. This
        // guard also keeps the later loop from iterating over null.
        if(paymentOptionResponse.getData() == null || paymentOptionResponse.getData().getPaymentOptions() == null){
            eventProperties.setStatus("ERROR");
            eventProperties.setReason("Response is empty");
            event.send();
            return;
        }
        // 5000 marks a successful response
        switch (paymentOptionResponse.getCode()) {
            case 5000:
                eventProperties.setStatus("SUCCESS");
                break;
            default:
                eventProperties.setStatus("ERROR");
                eventProperties.setReason(paymentOptionResponse.getMessage());
                eventProperties.setErrorCode(String.valueOf(paymentOptionResponse.getCode()));
                break;
        }
        // When several entries share a gateway and mode, each one calls the same setter in list
        // order. Gateways that no case names leave the event untouched.
        for (PaymentOption paymentOption : paymentOptionResponse.getData().getPaymentOptions()) {
            String paymentMode = paymentOption.getPaymentMode();
            // fromName has to return a non-null constant: switching on null throws
            // NullPointerException, and nothing in this method catches it.
            PaymentGateway pgGateway = PaymentGateway.fromName(paymentOption.getPaymentGateway());
            switch (pgGateway) {
                case PAYTM:
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setPaytm(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case FREECHARGE:
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setFreeCharge(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case MOBIKWIK:
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setMobikwik(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case JIO_MONEY:
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setJiomoney(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case MPESA:
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setMpesa(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case CITRUSPAY:
                    // This one gateway can contribute three properties from separate entries,
                    // depending on the mode. A bank or saved-card entry with no details records 0,
                    // and one with details records the size of its list.
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.NET_BANKING.getName())) {
                        eventProperties.setBanks(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBanks().size());
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.SAVED_CARD.getName())) {
                        eventProperties.setSavedCards(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getSavedCards().size());
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setCitrus(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case LANNENO_CASH:
                    if (paymentMode.equalsIgnoreCase(PaymentMethod.WALLET.getName())) {
                        eventProperties.setRCash(paymentOption.getDetails() == null ? 0 : paymentOption.getDetails().getBalance());
                    }
                    break;
                case LAZY_PAY:
                    // This records only whether the option is configured, whatever its mode.
                    eventProperties.setLazyPayConfigured(paymentOption.isConfigured());
                    break;
            }
        }
        // The fetch time is in milliseconds, and float division turns it into seconds. For
        // example, 2500 becomes "2.5" and 800 becomes "0.8".
        eventProperties.setDuration(String.valueOf((float) paymentOptionFetchingTime / 1000.0f));
        event.send();
    }
}
