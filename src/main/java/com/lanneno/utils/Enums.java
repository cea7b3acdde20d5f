/*
 * Groups the app's small enums; several pair each constant with a fixed code, title or message,
 * and those with getObjectByValue map a stored int back to its constant by scanning values(),
 * returning null for an unknown number.
 */
package com.lanneno.utils;

import com.lanneno.R;

public class Enums {

    public enum WayBillStatus {
        /**
         * The text differs from the constant name for FAILURE, so toString gives "FAILED" for it.
         */
        SUCCESS("SUCCESS"), FAILURE("FAILED");
        private final String status;


        WayBillStatus(String status) {
            this.status = status;
        }

        /**
         * Returning the status text makes string concatenation and String.valueOf yield "SUCCESS"
         * or "FAILED" instead of the constant name.
         */
        @Override
        public String toString() {
            return status;
        }
    }

    public enum LandingType {
        /**
         * Each landing option carries its display title and a drawable resource id from the app's
         * R class.
         */
        PLAN_ROUTE("Plan My Travel", R.drawable.ic_indicator_ticket),
        BOOK_RECHARGE("Buy & Recharge", R.drawable.ic_indicator_planner);

        private final String title;
        private final int drawableResId;

        LandingType(String title, int drawable) {
            this.title = title;
            this.drawableResId = drawable;
        }

        public String getTitle() {
            return title;
        }

        public int getDrawableResId() {
            return drawableResId;
        }
    }

    public enum StationSuggestionChoice {
        START, END, NO_SELECTION
    }

    public enum StationSelectedStates {NO_SELECTION, START_STOP_SELECTED, END_STOP_SELECTED}

    public enum RouteDirection {
        /**
         * getCode yields the short form: UP gives "U", DOWN gives "D", NOT_SET gives "NA".
         */
        UP("U"), DOWN("D"), NOT_SET("NA");

        String code;

        RouteDirection(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum SuggestionType {
        ROUTE(1), STOP_NAME(2), TICKETS(3);

        private int suggestionType;

        SuggestionType(int type) {
            this.suggestionType = type;
        }

        public int getValue() {
            return suggestionType;
        }

        /**
         * Linear search over the three constants; getObjectByValue(2) returns STOP_NAME, and any
         * value outside 1 to 3 returns null, so callers must handle null.
         */
        public static SuggestionType getObjectByValue(int value) {
            for (SuggestionType type : SuggestionType.values()) {
                if (type.suggestionType == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum WalletAction {
        SIGN_UP, SIGN_IN
    }

    public enum CompanyNumber {
        /**
         * These ints are what getValue returns and what getObjectByValue matches; 223 maps to
         * BEST, an unlisted number to null.
         */
        MUMBAI_METRO(222), BEST(223), NMMT(123);
        private int _companyNumber;

        CompanyNumber(int companyNumber) {
            this._companyNumber = companyNumber;
        }

        public int getValue() {
            return _companyNumber;
        }

        public static CompanyNumber getObjectByValue(int value) {
            for (CompanyNumber company : CompanyNumber.values()) {
                if (company._companyNumber == value) {
                    return company;
                }
            }
            return null;
        }
    }

    public enum BookingType {
        /**
         * Values run 1 to 5 in declaration order; getObjectByValue(4) gives METRO_RECHARGE_PASS.
         */
        REGULAR_JOURNEY(1), PREBOOK(2), REBOOK(3), METRO_RECHARGE_PASS(4), BEST_RECHARGE_PASS(5);
        private int _bookingType;

        BookingType(int bookingType) {
            this._bookingType = bookingType;
        }

        public int getValue() {
            return _bookingType;
        }

        public static BookingType getObjectByValue(int value) {
            for (BookingType type : BookingType.values()) {
                if (type._bookingType == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum PaymentOption {
        CREDIT_DEBIT_CARD, NET_BANKING, CITRUS_WALLET
    }

    public enum APICalls {
        REGISTER, SYNC_TICKET, GET_BALANCE, RATING_FEEDBACK, BEST_GET_FARE,
        BEST_GET_PASS_DETAILS, BEST_ADD_RENEW_REMINDER, BEST_MTICKET_BOOKING, REGISTER_BEST_MTICKET_SIGNIN, REGISTER_BEST_MTICKET_SIGNUP
    }

    public enum ProtocolType {
        /**
         * INFO, REQUEST_TICKET and OUT_OF_CONDUCTOR_LIMIT carry a null message, so getMessage may
         * return null; TICKET_RECEIVED and TICKET_RECEIVED_INFO share the same text.
         */
        UPDATE_APP(1, "Kindly update the APP to book ticket."), INFO(2, null),
        DISCONNECT(3, "Conductor has cancelled your request. Please ask the conductor before trying again."),
        REQUEST_TICKET(4, null),
        TICKET_RECEIVED(5, "Transaction Successful."), TICKET_RECEIVED_INFO(6, "Transaction Successful."),
        OUT_OF_CONDUCTOR_LIMIT(7, null);

        private int _protocolType;
        private String _message;

        ProtocolType(int protocol, String message) {
            this._protocolType = protocol;
            this._message = message;
        }

        public int getValue() {
            return _protocolType;
        }

        /**
         * Maps a received protocol number to its type, e.g. 3 to DISCONNECT; numbers outside 1 to
         * 7 give null.
         */
        public static ProtocolType getObjectByValue(int value) {
            for (ProtocolType type : ProtocolType.values()) {
                if (type._protocolType == value) {
                    return type;
                }
            }
            return null;
        }

        public String getMessage() {
            return _message;
        }
    }

}
