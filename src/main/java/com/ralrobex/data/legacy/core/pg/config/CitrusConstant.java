/*
 * Holds fixed values for the Citrus payment flow: two intervals, string keys, preference keys,
 * request type names and two enums, with no behaviour of their own.
 */
package com.ralrobex.data.legacy.core.pg.config;

public class CitrusConstant {

    /**
     * 15 * 1000 evaluates to 15000 and 10 * 60 * 1000 to 600000; both products are computed in int
     * and then widened to long.
     */
    public static final long CITRUS_AUTO_VALIDATION_TIMEOUT = 15 * 1000;
    public static final long CITRUS_CHECK_BALANCE_INTERVAL = 10 * 60 * 1000;

    /**
     * Same text as the name of WalletType.CITRUSPAY, so WalletType.isWalletExists(CITRUS_PG)
     * returns true.
     */
    public static final String CITRUS_PG = "CITRUSPAY";

    /**
     * Unlike the other keys this one is not final, so its value can be reassigned at run time and
     * every reader sees the current value.
     */
    public static String i_SELECTED_PG = "SELECTED_PG";

    public static final String i_REQUEST_TYPE = "REQUEST_TYPE";
    public static final String i_WALLET_SELECTED = "WALLET_SELECTED";
    public static final String i_WALLET_SELECTION_ENABLED = "WALLET_SELECTION_ENABLED";
    public static final String i_PAYMENT_GATEWAY_SELECTED = "PAYMENT_GATEWAY";
    public static final String i_lAZYPAY = "LAZYPAY";
    public static final String i_CITRUS_AMOUNT = "CITRUS_AMOUNT";
    public static final String i_BANK_LIST = "BANK_LIST";
    public static final String i_DEBIT_CARD_SCHEME_SUPPORTED_LIST = "DEBIT_CARD_LIST";
    public static final String i_CREDIT_CARD_SCHEME_SUPPORTED_LIST = "CREDIT_CARD_LIST";
    public static final String i_PAYMENT_RESPONSE = "PAYMENT_RESPONSE";
    public static final String i_WALLET_BALANCE = "WALLET_BALANCE";
    public static final String i_TRANSACTION_RESPONSE = "TRANSACTION_RESPONSE";
    /**
     * Shared preference keys. The token keys below are read by CitrusConfig and LannenoPointConfig,
     * so changing a value loses tokens already stored under the old key.
     */
    public static final String SP_KEY_CITRUS_BALANCE_TIMESTAMP = "citrus_balance_timestamp";
    public static final String SP_KEY_CITRUS_BALANCE = "citrus_balance";
    public static final String SP_KEY_RIDLRPOINT_TOKEN = "ridlrpoint_auth_token";
    public static final String SP_KEY_CITRUS_TOKEN = "citrus_auth_token";

    public enum PaymentResponseType {
        SIGNATURE, URL
    }

    /**
     * Request types are plain strings rather than an enum, so compare them with equals, not ==.
     */
    public static final String REQUEST_LOAD_MONEY = "LOAD_MONEY";
    public static final String REQUEST_LOAD_AND_PAY = "LOAD_AND_PAY";
    public static final String REQUEST_MAKE_PAYMENT = "MAKE_PAYMENT";

    public enum CitrusAuthMechanism {OTP, PASSWORD, EOTP, REGISTER}
}
