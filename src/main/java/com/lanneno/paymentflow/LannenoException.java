/*
 * Defines a checked exception that carries one ErrorCode constant and an optional payload object,
 * together with the catalogue of error codes itself. Each ErrorCode pairs a numeric code with a
 * TokenStatus category and a message, and the constructors copy that message into the exception's
 * detail text. The static findByCode methods map a number back to a constant and fall back to
 * DEFAULT_ERROR. One overload can also overwrite the constant's message with text from an
 * ErrorInfo. Enum constants are single shared instances, so such an overwrite is seen by every
 * later reader of that constant's message.
 */
package com.lanneno.paymentflow;

import com.ralrobex.domain.model.ErrorInfo;

public class LannenoException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only the two constructors that take an ErrorCode set this. After the no-argument constructor
     * it stays null, so getErrorCode can return null.
     */
    protected ErrorCode errorCode;

    /**
     * Optional payload for the caller, set only by the two-argument constructor and null
     * otherwise. Its type is not checked.
     */
    protected Object data;

    /**
     * Categories naming where an error comes from and whether it is soft or hard. Each carries a
     * short string fixed at construction.
     */
    public enum TokenStatus {
        FRONTEND_VALIDATION("FV"), BACKEND_SOFT_ERROR("BSE"), BACKEND_HARD_ERROR("BHE"),

        THIRDPARTY_SOFT_ERROR("TSE"), THIRDPARTY_HARD_ERROR("THE"),

        PG_SOFT_ERROR("PSE"), PG_HARD_ERROR("PHE"),

        COMPANY_SOFT_ERROR("CSE"), COMPANY_HARD_ERROR("CHE"),

        /**
         * The comma before the semicolon is legal Java and adds no constant.
         */
        CLIENT_ERROR("CE"),;
        private String shortName;

        TokenStatus(String shortName) {
            this.shortName = shortName;
        }

    }

    /**
     * The code ranges mostly follow the source: 3000s client, 5000s backend, 6000s gateway, 7000s
     * company and 10000 default. The category is still set per constant rather than taken from the
     * range. Numbers are not unique; for example 5038, 6999, 6989 and 7101 each appear on two
     * constants, and this decides what findByCode returns.
     */
    public enum ErrorCode {
        CONDUCTOR_NOT_FOUND_NEARBY(3000, TokenStatus.CLIENT_ERROR, "Conductor not found"), MULTIPLE_CONDUCTORS_FOUND_NEARBY(3001,
                TokenStatus.CLIENT_ERROR, "Multiple conductors found"),
        WIFI_COMMUNICATION_EXCEPTION(3002, TokenStatus.CLIENT_ERROR, "Exception in WIFI Communication"),
        SYNC_ABORTED(3003, TokenStatus.CLIENT_ERROR, "Sync aborted"),
        SYNC_FINISHED_WITH_NO_VERSION_UPGRADE(3004, TokenStatus.CLIENT_ERROR, "Sync finished with no version upgrade"),

        // Backend errors
        BAD_REQUEST(5001, TokenStatus.BACKEND_SOFT_ERROR, "Bad Request."),
        MISSING_PARAMETERS(5002, TokenStatus.BACKEND_SOFT_ERROR, "Missing Parameters."),
        /**
         * With an empty message, exceptions built from this constant get an empty detail message,
         * unless setMessage or the ErrorInfo lookup has replaced the text first.
         */
        PAYMENT_GATEWAY_NOT_FOUND(5004, TokenStatus.BACKEND_SOFT_ERROR, ""),
        PAYMENT_MODE_NOT_FOUND(5006, TokenStatus.BACKEND_SOFT_ERROR, ""), INVALID_HEADER_LANNENO_TOKEN(5007, TokenStatus.BACKEND_SOFT_ERROR,
                ""),
        USER_NOT_FOUND(5008, TokenStatus.BACKEND_SOFT_ERROR, "User not found"),
        OPERATION_NOT_SUPPORTED(5009, TokenStatus.BACKEND_SOFT_ERROR, "Operation for given company and item is not supported"),
        INVALID_PARAMETERS(5010, TokenStatus.BACKEND_SOFT_ERROR, "Invalid parameters"),
        MULTIPLE_ITEM_TYPES_NOT_SUPPORTED(5011, TokenStatus.BACKEND_SOFT_ERROR,
                "Different types of item are not supported against same booking"),
        MULTIPLE_ITEMS_NOT_SUPPORTED(5012, TokenStatus.BACKEND_SOFT_ERROR,
                "More than one item are not supported against given category"),

        INVALID_PARAMETER_ITEM_ACTION(5013, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_ACTIVATION_DATE(5014, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_ACTIVATION_CRITERIA(5015, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_USER_TYPE(5016, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_ITEM_TYPE(5017, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_COMPANY(5018, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_ITEMS(5019, TokenStatus.BACKEND_SOFT_ERROR, ""),
        INVALID_PARAMETER_ADDITIONAL_DATA(5020, TokenStatus.BACKEND_SOFT_ERROR, "Invalid additional data"),
        INVALID_PARAMETER_ROUTE_DETAILS(5021, TokenStatus.BACKEND_SOFT_ERROR, "Invalid route details"),
        MULTIPLE_ACTIONS_NOT_SUPPORTED(5022, TokenStatus.BACKEND_SOFT_ERROR,
                "Different types of action are not supported against same booking"),
        INVALID_PARAMETER_ITEM_AMOUNT(5023, TokenStatus.BACKEND_SOFT_ERROR, "Invalid parameter booking amount"),

        MISMATCH_IN_PAYMENT_DETAILS(5024, TokenStatus.BACKEND_SOFT_ERROR, "Mismatch in payment details"), INVALID_BOOKING(5025,
                TokenStatus.BACKEND_SOFT_ERROR, "Invalid Booking no"),
        BOOKING_ALREADY_PROCESSED(5026, TokenStatus.BACKEND_SOFT_ERROR, "Booking already processed"),
        DUPLICATE_CLIENT_ID(5027, TokenStatus.BACKEND_SOFT_ERROR, "Client Already exists."),
        INVALID_MOBILE_NO(5028, TokenStatus.BACKEND_SOFT_ERROR, "Incorrect mobile number"),
        OTP_NOT_FOUND(5029, TokenStatus.BACKEND_SOFT_ERROR, "OTP entered is incorrect. Please try again or request a new OTP."),
        OTP_NOT_SENT(5030, TokenStatus.BACKEND_SOFT_ERROR, "Otp not sent"),
        SUCCESSFUL_BOOKING_PRESENT(5031, TokenStatus.BACKEND_SOFT_ERROR, "Successful booking present in the system"),
        BOOKING_PAYMENT_FAILED(5032, TokenStatus.BACKEND_SOFT_ERROR, "No successful payment present for this booking"),
        REQUEST_MISMATCH(5033, TokenStatus.BACKEND_SOFT_ERROR, "Request does not match with the signature"), UNAUTHORIZED_ACCESS(
                5034, TokenStatus.BACKEND_SOFT_ERROR, "You are not authorized to access this API"), NOTHING_TO_UPDATE(5035,
                TokenStatus.BACKEND_SOFT_ERROR, "Everything is update to date"),
        DUPLICATE_REQUEST(5036, TokenStatus.BACKEND_SOFT_ERROR, "Duplicate request found, please try after some time"),

        UNSUPPORTED_APP_VERSION(5044, TokenStatus.BACKEND_SOFT_ERROR, "Please update your app to continue"), INVALID_PROMOTER(5100,
                TokenStatus.BACKEND_SOFT_ERROR, "Invalid Promoter"),

        /**
         * These two 59xx constants are the only BACKEND_HARD_ERROR entries in the catalogue.
         */
        THIRD_PARTY_FAILURE(5998, TokenStatus.BACKEND_HARD_ERROR, ""),
        INTERNAL_SERVER_ERROR(5999, TokenStatus.BACKEND_HARD_ERROR, "Execution failed"),
        INVALID_REFERRAL_CODE(5037, TokenStatus.BACKEND_SOFT_ERROR, "Invalid referral code"),
        BOOKING_ITEM_NOT_FOUND(5038, TokenStatus.BACKEND_SOFT_ERROR, "Booking Item Not found in Transito-backend"),
        /**
         * Shares 5038 with BOOKING_ITEM_NOT_FOUND, which is declared first. findByCode(5038)
         * therefore returns BOOKING_ITEM_NOT_FOUND and never this constant.
         */
        DUPLICATE_REQUEST_WITH_PAYMENT_SUCCESS(5038, TokenStatus.BACKEND_SOFT_ERROR,
                "Payment is already success for current request. Agency is pending"),

        ALREADY_ACTIVE_ITEM_EXISTS(5039, TokenStatus.BACKEND_SOFT_ERROR, "Active Pass already exists. Please login again."),

        REFUND_FAILED_REFUND_NOT_ALLOWED(5040, TokenStatus.BACKEND_SOFT_ERROR,
                "Refund is not allowed for this transaction as it is either outside the refund period or you have already used the ticket. Please contact customer service if you have more questions."),
        REFUND_FAILED_REFUND_ALREADY_PROCESSED(5041, TokenStatus.BACKEND_SOFT_ERROR,
                "The refund for this transaction has already been processed. Please contact customer service if you have more questions."),
        REFUND_FAILED_REFUND_FAILED(5042, TokenStatus.BACKEND_SOFT_ERROR,
                "The refund for this transaction could not be processed. Please contact customer service."),

        REFUND_FAILED_PREV_REFUND_PENDING(5043, TokenStatus.BACKEND_SOFT_ERROR,
                "The refund for this transaction could not be processed as there is a previous refund that is pending. Please try again later."),

        /**
         * 5500 lies in the backend range but is categorised COMPANY_SOFT_ERROR.
         */
        COMPANY_METRO_FARE_VALIDATION_SERVICE_DOWN(5500, TokenStatus.COMPANY_SOFT_ERROR, ""),

        DEVICE_ALREADY_AUTHORIZED(5045, TokenStatus.BACKEND_SOFT_ERROR, "Device is already authorized"),
        DEVICE_AUTHORIZATION_COUNT_EXCEEDED(5046, TokenStatus.BACKEND_SOFT_ERROR, "Device authorization exceeded"),

        // Payment gateway errors
        PG_INVALID_CREDENTIALS(6001, TokenStatus.PG_SOFT_ERROR, "invalid_credentials"),
        PG_ACCOUNT_LOCKED(6002, TokenStatus.PG_SOFT_ERROR, "account_locked"),
        PG_INVALID_ACCESS_TOKEN(6003, TokenStatus.PG_SOFT_ERROR, "invalid_access_token"),
        PG_INVALID_REFRESH_TOKEN(6004, TokenStatus.PG_SOFT_ERROR, "invalid_refresh_token"),
        PG_GENERIC_ERROR(6005, TokenStatus.PG_SOFT_ERROR, "Generic error"), PG_INVALID_GRANT(6006, TokenStatus.PG_SOFT_ERROR,
                "Invalid grant"), PG_RETURN_TEMPLATE_NOT_FOUND(6007, TokenStatus.PG_SOFT_ERROR, "return template error"),

        PG_INVALID_AMOUNT(6008, TokenStatus.BACKEND_SOFT_ERROR, "Invalid amount"), PG_INVALID_PAYMENT_GATEWAY(6009,
                TokenStatus.PG_SOFT_ERROR, "Invalid payment gateway"), PG_INVALID_PAYMENT_MODE(6010, TokenStatus.PG_SOFT_ERROR,
                "Invalid payment mode"),
        PG_FAILED_TO_GENERATE_SIGNATURE(6011, TokenStatus.PG_SOFT_ERROR, "Failed to generate signature"), PG_PAYMENT_FAILED(6012,
                TokenStatus.PG_SOFT_ERROR, "Payment failed"),
        PG_PAYMENT_FAILED_LOW_BALANCE(6013, TokenStatus.PG_SOFT_ERROR, "Payment Failed due to low balance"),
        PG_SIGNATURE_MISMATCH(6014, TokenStatus.PG_SOFT_ERROR, "Signature mismatch"),
        PG_MISSING_PARAMETERS_IN_RESPONSE(6015, TokenStatus.PG_SOFT_ERROR, "PG response doesn't have required key"),
        PG_INVALID_OPTION(6016, TokenStatus.PG_SOFT_ERROR, "PG option is not supported"),
        PG_NOT_CONFIGURED(6017, TokenStatus.PG_SOFT_ERROR, "Selected PG is not configured for user"),
        PG_ENCRYPTED_DATA_MISMATCH(6018, TokenStatus.PG_SOFT_ERROR,
                "Encrypted data is not matching. MetroProducts might be corrupt or damaged"),
        PG_INVALID_OTP(6019, TokenStatus.PG_SOFT_ERROR, "OTP is missing/invalid"),
        PG_INVALID_OTP_ID(6020, TokenStatus.PG_SOFT_ERROR, "OTP id is missing/invalid"),
        PG_OPERATION_NOT_SUPPORTED(6021, TokenStatus.PG_SOFT_ERROR, "Selected operation is not supported for selected PG"),
        PG_ADD_MONEY_FAILED(6022, TokenStatus.PG_SOFT_ERROR, "Add Money Failed."),
        /**
         * 6023 to 6027 lie in the gateway range yet are BACKEND_SOFT_ERROR, as is
         * PG_INVALID_AMOUNT (6008). Read the category from the constant, not from the number.
         */
        PG_USER_CREATION_FAILED(6023, TokenStatus.BACKEND_SOFT_ERROR, "PG User creation failed"),
        PG_TRANSACTION_STATUS_CHECK_FAILED(6024, TokenStatus.BACKEND_SOFT_ERROR, "Transaction status check failed"),
        PG_INVALID_MOBILE(6025, TokenStatus.BACKEND_SOFT_ERROR, "Invalid mobile number"), PG_INVALID_EMAIL(6026,
                TokenStatus.BACKEND_SOFT_ERROR, "Invalid Email"), PG_REFUND_FAILED(6027, TokenStatus.BACKEND_SOFT_ERROR,
                "Refund failed"), PG_WALLET_CREATION_FAILED(6028, TokenStatus.PG_SOFT_ERROR, "Unable to attach wallet"),
        PG_WALLET_ALREADY_REGISTERED(6029, TokenStatus.PG_SOFT_ERROR, "User is already registered with wallet company"),
        PG_WALLET_MOBILE_ALREADY_REGISTERED(6030, TokenStatus.PG_SOFT_ERROR, "Mobile is already registered with wallet company"),
        PG_WALLET_EMAIL_ALREADY_REGISTERED(6031, TokenStatus.PG_SOFT_ERROR, "Email is already registered with wallet company"),

        PG_CONNECTION_FAILED(6999, TokenStatus.PG_HARD_ERROR, "Unable to connect payment gateway"),
        /**
         * Shares 6999 with PG_CONNECTION_FAILED, so a lookup by code resolves to
         * PG_CONNECTION_FAILED.
         */
        PG_INVALID_RESPONSE_FORMAT(6999, TokenStatus.PG_HARD_ERROR, "PG response is not in valid format"), PG_EXCEED_BALANCE_LIMIT(
                6998, TokenStatus.PG_SOFT_ERROR, "Add money limit exceeded"),
        PG_CONNECTION_FAILED_CITRUS(6997, TokenStatus.PG_HARD_ERROR, "Citrus payment gateway is not reachable"),
        PG_CONNECTION_FAILED_FREECHARGE(6996, TokenStatus.PG_HARD_ERROR, "Freecharge payment gateway is not reachable"),
        PG_CONNECTION_FAILED_LANNENO_CASH(6995, TokenStatus.PG_HARD_ERROR, "Transito Cash payment gateway is not reachable"),
        PG_CONNECTION_FAILED_MOBIKWIK(6993, TokenStatus.PG_HARD_ERROR, "Mobikwik payment gateway is not reachable"),

        PG_MISSING_WALLET(6992, TokenStatus.PG_SOFT_ERROR, "Missing wallet"),
        PG_UNSUPPORTED(6991, TokenStatus.PG_HARD_ERROR, "Unsupported wallet, please use another wallet for payment"),
        PG_CONNECTION_FAILED_LAZY_PAY(6990, TokenStatus.PG_HARD_ERROR, "LazyPay payment gateway is not reachable"),
        PG_CONNECTION_FAILED_PAYTM(6989, TokenStatus.PG_HARD_ERROR, "Paytm payment gateway is not reachable"),
        /**
         * 6989 also belongs to the constant declared just above, and a lookup of 6989 yields that
         * earlier constant.
         */
        PG_CONNECTION_FAILED_JIO_MONEY(6989, TokenStatus.PG_HARD_ERROR, "Jio Moneu payment gateway is not reachable"),

        // Company errors
        COMPANY_PROCESS_INPROGRESS(7000, TokenStatus.COMPANY_SOFT_ERROR, "Company process in progress"), COMPANY_USER_NOT_FOUND(
                7001, TokenStatus.COMPANY_SOFT_ERROR, "Invalid card number"),
        COMPANY_INVALID_RECHARGE_AMOUNT(7002, TokenStatus.COMPANY_SOFT_ERROR, "Recharge amount is not valid"),
        COMPANY_VALIDATION_PENDING(7003, TokenStatus.COMPANY_SOFT_ERROR, "Validation pending"),
        COMPANY_PREVIOUS_RECHARGE_PENDING(7004, TokenStatus.COMPANY_SOFT_ERROR, "Previous recharge is pending"),
        COMPANY_MAX_RECHARGE_AMOUNT_REACHED(7005, TokenStatus.COMPANY_SOFT_ERROR, "Max recharge amount reached"), COMPANY_NOT_FOUND(
                7006, TokenStatus.COMPANY_SOFT_ERROR, "Agency not found"),
        COMPANY_INVALID_ITEM_TYPE(7007, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_GENERIC_ERROR(7008, TokenStatus.COMPANY_SOFT_ERROR, "Some error occurred while connecting to agency"),
        COMPANY_ITEM_VALIDATION_FAILED(7009, TokenStatus.COMPANY_SOFT_ERROR, "Item validation with company failed"),
        COMPANY_INVALID_ACTION(7010, TokenStatus.COMPANY_SOFT_ERROR, "Invalid action against company item"),
        COMPANY_PASS_NOT_RENEWABLE(7011, TokenStatus.COMPANY_SOFT_ERROR, "Pass cannot be renewed"),
        COMPANY_CARD_NOT_RECHARGEABLE(7012, TokenStatus.COMPANY_SOFT_ERROR, "Card cannot be recharged"),
        COMPANY_PREVIOUS_RENEWAL_PENDING(7013, TokenStatus.COMPANY_SOFT_ERROR,
                "Your last renewal is pending. Kindly wait for the same to get through"),
        COMPANY_RENEWAL_NOT_ALLOWED_BEFORE_EXPIRY(7014, TokenStatus.COMPANY_SOFT_ERROR,
                "Your smart card @companyIdentifier is <b>Active</b> and can be renewed only after <b>@date</b>"), COMPANY_INVALID_ITEM_ITEM_MISMATCH(
                7015, TokenStatus.COMPANY_SOFT_ERROR, "Item mismatch found"), COMPANY_RESTRICTED_BOOKING_WINDOW(7016,
                TokenStatus.COMPANY_SOFT_ERROR, "Metro ticket booking not allowed between @fromTime to @toTime"),

        COMPANY_INVALID_RESPONSE_FORMAT(7998, TokenStatus.COMPANY_HARD_ERROR, "Agency response is not in expected format"),
        COMPANY_CONNECTION_FAILED(7999, TokenStatus.COMPANY_HARD_ERROR, "Unable to connect to the agency"),

        COMPANY_INVALID_ITEM_ITEM_MISMATCH_PHYSICAL_PASS(7101, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_INVALID_ITEM_ITEM_MISMATCH_DAILY_PASS(7102, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_INVALID_ITEM_ITEM_MISMATCH_MOBILE_PASS(7103, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_INVALID_ITEM_ITEM_MISMATCH_MIGRATED_TO_MOBILE_PASS(7104, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_INVALID_TRANSACTION(7105, TokenStatus.COMPANY_SOFT_ERROR, "Transaction Id not found at Company"), COMPANY_INVALID_TRANSACTION_ID(
                7100, TokenStatus.COMPANY_HARD_ERROR, "Invalid Transaction Id"),

        /**
         * 7101, 7103, 7104 and 7105 below repeat codes declared earlier in this block, so
         * findByCode resolves them to the earlier constants. For example, 7101 gives
         * COMPANY_INVALID_ITEM_ITEM_MISMATCH_PHYSICAL_PASS, never COMPANY_MISSING_REQUIRED_FIELDS.
         */
        COMPANY_MISSING_REQUIRED_FIELDS(7101, TokenStatus.COMPANY_SOFT_ERROR, "MetroProducts Fields Missing"),
        COMPANY_METRO_NULL_RESPONSE(7103, TokenStatus.COMPANY_HARD_ERROR, ""),
        COMPANY_NO_PENALTY_FOUND(7104, TokenStatus.COMPANY_SOFT_ERROR, "No Additional Penalty applicable"),
        COMPANY_METRO_ERROR(7105, TokenStatus.COMPANY_SOFT_ERROR, ""),

        COMPANY_TICKET_ALREADY_USED(7107, TokenStatus.COMPANY_SOFT_ERROR, "Ticket already used"),
        COMPANY_NO_TRIP_PASS_INACTIVE(7106, TokenStatus.COMPANY_SOFT_ERROR, "Cannot continue, pass is inactive/refunded"), COMPANY_INVALID_ITEM_ITEM_MISMATCH_MIGRATED_TO_DAILY_PASS(
                7108, TokenStatus.COMPANY_SOFT_ERROR, ""),

        COMPANY_METRO_FARE_INVALID_SOURCE_DESTINATION(7112, TokenStatus.COMPANY_SOFT_ERROR, "Invalid source or destination"),
        COMPANY_METRO_FARE_MISMATCH(7113, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_METRO_SRC_DEST_CHANGE(7114, TokenStatus.COMPANY_SOFT_ERROR, ""),
        COMPANY_METRO_DUPLICATE_QR(7115, TokenStatus.COMPANY_SOFT_ERROR, ""),

        COMPANY_INVALID_ITEM_UPPER_LIMIT(7126, TokenStatus.COMPANY_SOFT_ERROR, ""),

        /**
         * Both findByCode overloads return this when no constant has the requested code, for
         * example findByCode(4000).
         */
        DEFAULT_ERROR(10000, TokenStatus.CLIENT_ERROR, "Unidentified error");

        private TokenStatus category;
        private int errorCode;
        /**
         * Not final. setMessage and the ErrorInfo lookup overwrite it on the single shared
         * constant, so the change lasts for every later use of that constant in the running
         * program.
         */
        private String errorMessage;

        private ErrorCode(int errorCode, TokenStatus category, String errorMessage) {
            this.category = category;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public String getMessage() {
            return errorMessage;
        }

        /**
         * The int is returned boxed as Integer. findByCode compares it with an int using ==, which
         * unboxes both sides, so the comparison is numeric and not an identity check.
         */
        public Integer getCode() {
            return errorCode;
        }

        /** The name the wallet and ticket screens read the text under; the same as getMessage. */
        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * There is one instance per constant, so this changes the message wherever the constant is
         * used. Exceptions already constructed keep the text they copied at construction.
         */
        public void setMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        /**
         * Returns the numeric code as text, for example "5001" for BAD_REQUEST, so concatenation
         * and logging show the number. name() still gives the constant name, and ErrorCode.valueOf
         * expects that name, not this string.
         */
        @Override
        public String toString() {
            return String.valueOf(this.errorCode);
        }
    }

    /**
     * Leaves errorCode and data null, so callers of getErrorCode must handle null when this
     * constructor was used.
     */
    public LannenoException() {

    }

    /**
     * The detail message is the constant's message at this moment, and a later setMessage on the
     * constant does not change it. A null errorCode throws NullPointerException before any field
     * is set.
     */
    public LannenoException(ErrorCode errorCode, Object data) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
        this.data = data;
    }

    /**
     * Same as the two-argument form, except that data stays null.
     */
    public LannenoException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Object getData() {
        return data;
    }

    /**
     * Scans values() in declaration order and stops at the first match, so when codes repeat, the
     * earlier constant wins. For example, 6999 gives PG_CONNECTION_FAILED and 12345 falls through
     * to DEFAULT_ERROR. values() returns a fresh array on each call.
     */
    public static ErrorCode findByCode(int errorCode) {
        ErrorCode retErrorCode = null;
        for (ErrorCode error : ErrorCode.values()) {
            if (error.getCode() == errorCode) {
                retErrorCode = error;
                break;
            }
        }
        if (retErrorCode == null) {
            retErrorCode = ErrorCode.DEFAULT_ERROR;
        }
        return retErrorCode;
    }

    /**
     * Does the same lookup, but when errorInfo is non-null it replaces the matched constant's
     * message with errorInfo.getErrorCodeText(). The new text persists on the shared constant, so
     * later plain lookups and new exceptions for that code see it. If no code matches,
     * DEFAULT_ERROR is returned with its message untouched. An explicit 10000 does match
     * DEFAULT_ERROR and gets overwritten.
     */
    public static ErrorCode findByCode(int errorCode, ErrorInfo errorInfo) {
        ErrorCode retErrorCode = null;
        for (ErrorCode error : ErrorCode.values()) {
            if (error.getCode() == errorCode) {
                retErrorCode = error;
                if (errorInfo != null)
                    retErrorCode.setMessage(errorInfo.getErrorCodeText());
                break;
            }
        }
        if (retErrorCode == null) {
            retErrorCode = ErrorCode.DEFAULT_ERROR;
        }
        return retErrorCode;
    }
}
