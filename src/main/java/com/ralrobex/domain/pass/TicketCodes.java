/*
 * Maps enum constants to the fixed string or number codes they carry: ticket kinds, ticket
 * categories, environments, action codes, gender, direction and result codes. TicketCategory also
 * links the pass catalog to categories. It turns a PassItem plus an adult flag, or a PassProduct,
 * into the category whose code goes with it. Codes are stored exactly as given, as strings
 * wherever leading zeros matter.
 */
package com.ralrobex.domain.pass;

import com.ralrobex.domain.pass.PassCatalog.PassItem;
import com.ralrobex.domain.pass.PassCatalog.PassProduct;

public class TicketCodes {
    /**
     * Kind codes are strings returned unchanged by getValue; for example, TICKET_TYPE_PASS gives
     * "23".
     */
    public enum TicketKind {
        TICKET_TYPE_NORMAL("21"),
        TICKET_TYPE_CONCESSION("22"),
        TICKET_TYPE_PASS("23"),
        TICKET_TYPE_DAILY_PASS("29"), TICKET_TYPE_MONTHLY_PASS("30");

        private final String value;

        TicketKind(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Category codes are two-digit strings kept as text so that leading zeros such as "01"
     * survive.
     */
    public enum TicketCategory {
        WITHIN_CITY("01"),
        WITHIN_SUBURB("02"),
        MAGIC_EXPRESS("03"),
        MAGIC_AC("04"), CHILD_MAGIC_EXP("07"), CHILD_MAGIC_AC("08"),

        CITY_NON_AC_BUS_PASS("50"), ORDINARY_LIMITED("51"), SUBURB_NON_AC_BUS_PASS("52"),
        MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT("53"),
        MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT("54"),
        MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("55"),
        MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("56"),
        AC_ORDINARY_LIMITED("58");


        /**
         * The result depends only on the item and isAdult.
         * MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT with isAdult false gives CHILD_MAGIC_EXP,
         * code "07". Every other item falls through to MAGIC_AC or CHILD_MAGIC_AC. A null item
         * makes the switch throw NullPointerException.
         */
        public static TicketCategory getTicketTypeForItem(PassItem passItem, boolean isAdult, boolean isAc) {
            switch (passItem) {
                case MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT:
                    return isAdult ? MAGIC_EXPRESS
                            : CHILD_MAGIC_EXP;
                case MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT:
                default:// MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT
                    return isAdult ? MAGIC_AC
                            : CHILD_MAGIC_AC;
            }
        }

        /**
         * Each of the seven PassProduct constants maps to the same-named category, except AC,
         * which maps to AC_ORDINARY_LIMITED ("58"). No current product reaches the null default. A
         * null argument makes the switch throw NullPointerException.
         */
        public static TicketCategory getTicketTypeForPass(PassProduct passItem) {
            switch (passItem) {
                case CITY_NON_AC_BUS_PASS:
                    return CITY_NON_AC_BUS_PASS;
                case ORDINARY_LIMITED:
                    return ORDINARY_LIMITED;
                case AC:
                    return AC_ORDINARY_LIMITED;
                case SUBURB_NON_AC_BUS_PASS:
                    return SUBURB_NON_AC_BUS_PASS;
                case MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT:
                    return MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT;
                case MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT:
                    return MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT;
                case MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT:
                    return MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT;
                default:
                    return null;
            }
        }

        private String value;

        TicketCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }


    /**
     * Each environment code is a single letter, the first letter of its constant's name.
     */
    public enum Environment2 {
        PRODUCTION("P"), TESTING("T"), DEVELOPMENT("D");

        private String environmentCode;

        Environment2(String code) {
            this.environmentCode = code;
        }

        public String getCode() {
            return this.environmentCode;
        }
    }

    public enum ActionCode {
        BUY("06"), VALIDATE("10");

        private String actionCode;

        ActionCode(String code) {
            this.actionCode = code;
        }

        public String getCode() {
            return this.actionCode;
        }
    }

    /**
     * NOT_APPLICABLE uses the digit "0", unlike the letter codes of the other two.
     */
    public enum Gender {
        MALE("M"), FEMALE("F"), NOT_APPLICABLE("0");

        private final String value;

        Gender(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Direction codes are the first letter of each constant's name.
     */
    public enum Direction {
        UP("U"), DOWN("D");

        private final String value;


        Direction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * getName returns the label string, which differs from the constant's name(): SUCCESS_TKT
     * gives "CR_1_SUCCESS_TKT". NO_CONDUCTOR_RESPONSE is the only constant with a negative number,
     * -1.
     */
    public enum ResultCode {
        SUCCESS_TKT(1, "CR_1_SUCCESS_TKT"),
        INVALID_ROUTE(2, "CR_2_INVALID_ROUTE"),
        INVALID_STAGE(3, "CR_3_INVALID_STAGE"),
        INVALID_QUANTITY(4, "CR_4_INVALID_QUANTITY"),
        INVALID_TKT_AMT(5, "CR_5_INVALID_TKT_AMT"),
        FAILED_TO_SAVE(6, "CR_6_FAILED_TO_SAVE"),
        INVALID_REQUEST(7, "CR_7_INVALID_REQUEST"),
        CANCELLED(8, "CR_8_CANCELLED"),
        INVALID_DIRECTION(9, "CR_9_INVALID_DIRECTION"),
        INVALID_PASS_TYPE(10, "CR_10_INVALID_PASS_TYPE"),
        INVALID_HAPPY_HOUR(11, "CR_INVALID_HAPPY_HOUR"),
        PASS_EXPIRED(12, "CR_PASS_EXPIRED"),
        ALREADY_PUNCHED(13, "CR_ALREADY_PUNCHED"),
        NO_CONDUCTOR_RESPONSE(-1, "NCR_10_NO_CONDUCTOR_RESPONSE");

        private final int value;
        private final String name;

        ResultCode(int code, String name) {
            this.value = code;
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

}
