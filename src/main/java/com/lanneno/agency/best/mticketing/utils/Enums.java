/*
 * Groups the coded constants used when buying and validating tickets and passes; each enum pairs a
 * constant with the short code or number its getter returns. PassSubType also translates BestEnums
 * pass kinds into its own codes. One overload picks among adult, child and happy-hour variants,
 * and the other maps a pass type to the same-named constant.
 */
package com.lanneno.agency.best.mticketing.utils;

import com.lanneno.agency.best.BestEnums;

public class Enums {

    public enum Types {
        DAILY_PASS, MONTHLY_PASS, TICKET
    }

    public  enum Environment {
        /**
         * Each environment is identified by the one-letter code that getCode returns.
         */
        PRODUCTION("P"), TESTING("T"), DEVELOPMENT("D");

        private String environmentCode;

        private Environment(String responseCode) {
            this.environmentCode = responseCode;
        }

        public String getCode() {
            return environmentCode;
        }

    }

    public enum Action {
        /**
         * Action codes are two-digit strings, so the leading zero of "06" is kept.
         */
        BUY("06"), VALIDATE("10");

        private String actionCode;

        private Action(String actionCode) {
            this.actionCode = actionCode;
        }

        public String getCode() {
            return actionCode;
        }

    }


    /**
     * Each response pairs a number with a text key. The successful ticket is 1, the other outcomes
     * run from 2 to 13, and only NO_CONDUCTOR_RESPONSE uses -1.
     */
    public enum TransactionResponse {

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

        TransactionResponse(final int newValue, final String newName) {
            value = newValue;
            name = newName;
        }

        public int getIntValue() {
            return value;
        }

        public String getStringValue() {
            return name;
        }
    }

    /**
     * Failure values run from 0 to 3 in declaration order.
     */
    public enum ConnectionFailure {
        NO_CONDUCTOR_FOUND(0), CONNECTION_TIMEOUT(1),
        COULD_NOT_SEND_TICKET_INFO(2), COULD_NOT_RECEIVE_TICKET_CONFIRMATION(
        3);

        private final int value;

        ConnectionFailure(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PassSubType {
        /**
         * Codes "01" to "16" cover the adult, child and happy-hour variants of four pass kinds.
         * Codes "50" to "56" carry the same names as the BestMPassType cases mapped by the second
         * getBestEnumFor.
         */
        WITHIN_CITY("01"), WITHIN_SUBURB("02"), MAGIC_EXPRESS("03"), MAGIC_AC(
            "04"), CHILD_WITHN_CITY("05"), CHILD_WITHN_SUBURB("06"), CHILD_MAGIC_EXP(
            "07"), CHILD_MAGIC_AC("08"), HAPPY_HOUR_WITHIN_CITY("09"), HAPPY_HOUR_WITHIN_SUBURB(
            "10"), HAPPY_HOUR_MAGIC_EXPRESS("11"), HAPPY_HOUR_MAGIC_AC(
            "12"), HAPPY_HOUR_CHILD_WITHN_CITY("13"), HAPPY_HOUR_CHILD_WITHN_SUBURB(
            "14"), HAPPY_HOUR_CHILD_MAGIC_EXP("15"), HAPPY_HOUR_CHILD_MAGIC_AC(
            "16"),
        CITY_NON_AC_BUS_PASS("50"),
        ORDINARY_LIMITED("51"),
        SUBURB_NON_AC_BUS_PASS("52"),
        MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT("53"),
        MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT("54"),
        MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("55"),
        MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("56");

        private String value;

        PassSubType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Picks one of four variants from the two flags: adult, adult happy hour, child or child
         * happy hour. For example, SUBURB_NON_AC_BUS_PASS with isAdult false and isHappyHour true
         * gives HAPPY_HOUR_CHILD_WITHN_SUBURB, code "14".
         */
        public static PassSubType getBestEnumFor(BestEnums.ItemSubType passSubType, boolean isAdult, boolean isHappyHour) {

            switch (passSubType) {
                case CITY_NON_AC_BUS_PASS:

                    return isAdult ? isHappyHour ? PassSubType.HAPPY_HOUR_WITHIN_CITY : PassSubType.WITHIN_CITY :
                        isHappyHour ? PassSubType.HAPPY_HOUR_CHILD_WITHN_CITY : PassSubType.CHILD_WITHN_CITY;

                case SUBURB_NON_AC_BUS_PASS:

                    return isAdult ? isHappyHour ? PassSubType.HAPPY_HOUR_WITHIN_SUBURB : PassSubType.WITHIN_SUBURB : isHappyHour
                        ? PassSubType.HAPPY_HOUR_CHILD_WITHN_SUBURB : PassSubType.CHILD_WITHN_SUBURB;

                case MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT:
                    return isAdult ? isHappyHour ? PassSubType.HAPPY_HOUR_MAGIC_EXPRESS : PassSubType.MAGIC_EXPRESS :
                        isHappyHour ? PassSubType.HAPPY_HOUR_CHILD_MAGIC_EXP : PassSubType.CHILD_MAGIC_EXP;

                // Any item subtype not named in the cases above ends in the AC group; a null
                // passSubType throws NullPointerException at the switch.
                default: // AC passes
                    return isAdult ? isHappyHour ? PassSubType.HAPPY_HOUR_MAGIC_AC : PassSubType.MAGIC_AC : isHappyHour
                        ? PassSubType.HAPPY_HOUR_CHILD_MAGIC_AC : PassSubType.CHILD_MAGIC_AC;


            }
        }

        /**
         * Returns the PassSubType constant named like the given pass type, or null for a pass type
         * with no case here; a null argument throws NullPointerException at the switch.
         */
        public static PassSubType getBestEnumFor(BestEnums.BestMPassType passSubType) {
            PassSubType subTypePass = null;
            switch (passSubType) {
                case CITY_NON_AC_BUS_PASS:
                    subTypePass = CITY_NON_AC_BUS_PASS;
                    break;

                case ORDINARY_LIMITED:
                    subTypePass = ORDINARY_LIMITED;
                    break;

                case SUBURB_NON_AC_BUS_PASS:
                    subTypePass = SUBURB_NON_AC_BUS_PASS;
                    break;

                case MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT:
                    subTypePass = MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT;
                    break;

                case MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT:
                    subTypePass = MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT;
                    break;

                case MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT:
                    subTypePass = MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT;
                    break;

                case MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT:
                    subTypePass = MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT;
                    break;

                default:
                    break;
            }

            return subTypePass;

        }
    }

    public enum TicketType {
        /**
         * Each ticket type maps to the two-digit string that getValue returns.
         */
        TICKET_TYPE_NORMAL("21"), TICKET_TYPE_CONCESSION("22"), TICKET_TYPE_PASS(
            "23"), TICKET_TYPE_DAILY_PASS("29"), TICKET_TYPE_MONTHLY_PASS("30");

        private final String value;

        TicketType(final String newValue) {
            value = newValue;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RouteDirection {
        /**
         * Directions are single letters; DOWN's "D" is the same string as
         * Environment.DEVELOPMENT's code, so a bare code does not tell the two apart.
         */
        UP("U"), DOWN("D");

        private final String value;

        RouteDirection(final String newValue) {
            value = newValue;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Gender {
        /**
         * NOT_APPLICABLE uses the digit "0", not a letter.
         */
        MALE("M"), FEMALE("F"), NOT_APPLICABLE("0");

        private final String value;

        Gender(final String newValue) {
            value = newValue;
        }

        public String getValue() {
            return value;
        }
    }
}
