/*
 * Maps each API call the app makes to the RequestConfig that describes it. WebRequestClient takes
 * a constant and reads its config for the HTTP method, URL, headers, body serialization, response
 * class, priority, timeout and whether to show a progress dialog. It also uses the constant's name
 * as both the analytics event name and the request-queue tag that cancellation matches on. Each
 * constant builds its config once, when the enum class is initialized, and every request of that
 * type shares that one instance.
 */
package com.lanneno.paymentflow.volleycode;

import com.ralrobex.data.legacy.request.RequestConfig;
import com.lanneno.agency.best.renewpass.requestconfig.BestPPassDetailsRequest;
import com.lanneno.agency.best.renewpass.requestconfig.BestPPassFareRequest;
import com.lanneno.agency.best.renewpass.requestconfig.BestPPassRenewRequest;
import com.lanneno.agency.nmmt.requestconfig.NmmtPaymentConfig;
import com.lanneno.agency.metro.requestconfig.AmazonEncryptTransactionStatusConfig;
import com.lanneno.agency.metro.requestconfig.MetroCardValidateRequestConfig;
import com.lanneno.agency.metro.requestconfig.MetroGetPenaltyStatusRequestConfig;
import com.lanneno.agency.metro.requestconfig.MetroStartTripRequestConfig;
import com.lanneno.agency.metro.requestconfig.MetroTokenJourneyStatusRequestConfig;
import com.lanneno.agency.nmmt.requestconfig.GetPendingTicketsConfig;
import com.lanneno.agency.status.AgencyStatusRequestConfig;
import com.lanneno.eChallan.inventory.EchallanInfoRequestConfig;
import com.lanneno.paymentflow.amazon.callback.AmazonPayReturnRequestConfig;
import com.lanneno.paymentflow.citrus.addmoney.request.AddMoneyRequestConfig;
import com.lanneno.paymentflow.citrus.addmoney.request.CitrusLoadMoneyRequestConfig;
import com.lanneno.paymentflow.citrus.balance.CitrusBalanceRequestConfig;
import com.lanneno.paymentflow.citrus.savedcards.requestconfig.SaveCardRequestConfig;
import com.lanneno.paymentflow.phonepe.PhonePeReturnRequestConfig;
import com.lanneno.paymentflow.ridlrpoints.history.LannenoPointsHistoryRequestConfig;
import com.lanneno.paymentflow.userprofile.deviceauth.request.AuthStatusRequestConfig;
import com.lanneno.paymentflow.userprofile.deviceauth.request.AuthorizeDeviceRequestConfig;
import com.lanneno.paymentflow.userprofile.createprofile.requests.AuthMethodsRequestConfig;
import com.lanneno.paymentflow.userprofile.createprofile.requests.AuthenticateRequestConfig;
import com.lanneno.paymentflow.userprofile.createprofile.requests.ResendOtpRequestConfig;
import com.lanneno.paymentflow.userprofile.myprofile.model.GetUserProfileInfoRequestConfig;
import com.lanneno.paymentflow.userprofile.myprofile.model.UpdateUserInfoRequestConfig;
import com.lanneno.paymentflow.volleycode.requestconfigs.BestWayBillNoSyncRequest;
import com.lanneno.paymentflow.volleycode.requestconfigs.SyncAgencyData;
import com.lanneno.referral.request.ReferralEarningsRequestConfig;
import com.lanneno.referral.request.ReferralLevelsRequestConfig;
import com.lanneno.referral.request.ReferralRewardsRequestConfig;
import com.lanneno.referral.request.ReferralValidateRequestConfig;
import com.lanneno.referral.request.UrlShortenerRequestConfig;
import com.lanneno.security.SafetyNetVerificationRequestConfig;
import com.lanneno.supportcenter.requestconfigs.FreshdeskTicketRequestConfig;
import com.lanneno.supportcenter.requestconfigs.RefundInfoRequestConfig;
import com.lanneno.supportcenter.requestconfigs.RefundListRequestConfig;
import com.lanneno.supportcenter.requestconfigs.RefundRequestConfig;
import com.lanneno.transactions.requestconfig.AllBookingsRequestConfig;
import com.lanneno.transactions.requestconfig.AllLannenoCashHistoryRequestConfig;

/**
 * Renaming a constant changes the tag its requests are queued and cancelled under and the
 * analytics event name sent for it, because both come from String.valueOf on the constant.
 */
public enum RequestType {

    /**
     * These five use config classes imported from the createprofile and myprofile packages.
     */
    GET_PROFILE_AUTH_METHODS_REQ(new AuthMethodsRequestConfig()),
    RESEND_AUTH_METHODS_REQ(new ResendOtpRequestConfig()),
    CREATE_PROFILE_REQ(new AuthenticateRequestConfig()),
    GET_PROFILE_INFO_REQ(new GetUserProfileInfoRequestConfig()),
    UPDATE_PROFILE_INFO_REQ(new UpdateUserInfoRequestConfig()),

    /**
     * These need fully qualified names because the citrus signup package has classes with the same
     * simple names as the imported AuthMethodsRequestConfig and AuthenticateRequestConfig.
     */
    PG_AUTH_METHODS_REQ(new com.lanneno.paymentflow.citrus.signup.requestconfig.AuthMethodsRequestConfig()),
    PG_DO_AUTH_REQ(new com.lanneno.paymentflow.citrus.signup.requestconfig.AuthenticateRequestConfig()),

    PG_GET_BALANCE_REQ(new CitrusBalanceRequestConfig()),
    ADD_MONEY_REQ(new AddMoneyRequestConfig()),
    LOAD_MONEY_CITRUS_REQ(new CitrusLoadMoneyRequestConfig()),
    SAVE_CARD(new SaveCardRequestConfig()),
    GET_AMAZON_TRANSACTION_STATUS(new AmazonEncryptTransactionStatusConfig()),

    ALL_BOOKINGS_REQUEST(new AllBookingsRequestConfig()),
    ALL_RIDLRCASH_HISTORY_REQUEST(new AllLannenoCashHistoryRequestConfig()),

    AGENCY_MAKE_PAYMENT(new NmmtPaymentConfig()),
    METRO_CARD_VALIDATE_REQ(new MetroCardValidateRequestConfig()),
    METRO_TOKEN_STATUS_REQ(new MetroTokenJourneyStatusRequestConfig()),
    METRO_PENALTY_STATUS_REQ(new MetroGetPenaltyStatusRequestConfig()),
    METRO_START_TRIP_REQ(new MetroStartTripRequestConfig()),

    GET_PENDING_TICKETS(new GetPendingTicketsConfig()),

    /**
     * Each of these constants builds its own BestPPassDetailsRequest, so instance fields set on
     * one config object are not seen through the others.
     */
    BEST_MPASS_DETAIL_REQ(new BestPPassDetailsRequest()),
    BEST_P_PASS_DETAILS(new BestPPassDetailsRequest()),
    BEST_P_PASS_DETAILS_SAVED(new BestPPassDetailsRequest()),
    BEST_P_PASS_FARE(new BestPPassFareRequest()),
    BEST_P_PASS_RENEW(new BestPPassRenewRequest()),
    /**
     * This instance keeps the session id from the last WayBillData body it serialized, and its
     * headers read that id back.
     */
    BEST_WAY_BILL_NO_SYNC(new BestWayBillNoSyncRequest()),
    SYNC_AGENCY_DATA(new SyncAgencyData()),

    BEST_MPASS_FARE_REQ(new BestPPassDetailsRequest()),

    RIDLRPOINTS_HISTORY_REQ(new LannenoPointsHistoryRequestConfig()),
    SUPPORT_CENTER_REFUND_REQ(new FreshdeskTicketRequestConfig()),
    REFERRAL_POINTS_REQ(new ReferralRewardsRequestConfig()),
    REFERCODE_VALIDATION(new ReferralValidateRequestConfig()),
    URLSHORTERNER_REQ(new UrlShortenerRequestConfig()),

    AMAZON_REDIRECT_REQUEST(new AmazonPayReturnRequestConfig()),
    PHONEPE_REDIRECT_REQUEST(new PhonePeReturnRequestConfig()),

    CLAIM_REFUND_REQ(new RefundRequestConfig()),
    GET_REFUND_LIST_REQ(new RefundListRequestConfig()),
    GET_REFUND_INFO_REQ(new RefundInfoRequestConfig()),
    REFERRAL_EARNINGS_REQ(new ReferralEarningsRequestConfig()),
    REFERRAL_LEVEL_REQ(new ReferralLevelsRequestConfig()),
    GET_ECHALLAN_INFO(new EchallanInfoRequestConfig()),
    GET_USER_AUTHORIZED_STATUS(new AuthStatusRequestConfig()),
    AUTHORIZE_USER(new AuthorizeDeviceRequestConfig()),
    SAFETYNET_VERIFICATION(new SafetyNetVerificationRequestConfig()),
    /**
     * The semicolon stands alone because the enum declares a field, a constructor and a method
     * after its constants.
     */
    AGENCY_STATUS_CHECK(new AgencyStatusRequestConfig())
    ;



    /**
     * Assigned only in the constructor. The enum constant lives as long as the class is loaded, so
     * this config object, and any fields it changes, carry over from one request to the next.
     */
    private RequestConfig requestConfig;

    /**
     * Enum constructors are implicitly private, so a config can be bound to a type only through
     * the constant list above.
     */
    RequestType(RequestConfig config) {
        requestConfig = config;
    }

    /**
     * Returns the {@link RequestConfig} assigned to this {@link RequestType}
     * @return {@link RequestConfig} object
     */
    public RequestConfig getRequestConfig() {
        // Returns the shared instance held in the field, so every caller works with the same
        // config object for this type.
        return requestConfig;
    }
}
