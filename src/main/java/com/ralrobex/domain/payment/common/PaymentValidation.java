/*
 * Groups the enums that describe the result of scanning a QR ticket. QrStatus ties each numeric
 * status to an LED colour and a validation message, while Direction maps the codes "0" and "1" to
 * entry and exit. fromId turns a numeric id into a QrStatus, and fromValue turns a code string
 * into a Direction; both return a default instead of failing when nothing matches.
 */
package com.ralrobex.domain.payment.common;

public class PaymentValidation {

    /**
     * Only VALID lights GREEN; over-travel, blacklist and entry or exit mismatches light BLUE, and
     * every other status, including UNKNOWN_STATUS, lights RED.
     */
    public enum QrStatus {
        VALID(1, LedColor.GREEN, ValidationMessage.VALID_MESSAGE),
        INVALID_USED_EXIT(2, LedColor.RED, ValidationMessage.INVALID_ALREADY_SCANNED_EXIT),
        INVALID_USED_ENTRY(3, LedColor.RED, ValidationMessage.INVALID_ALREADY_SCANNED_ENTRY),
        EXPIRED(4, LedColor.RED, ValidationMessage.EXPIRY_MESSAGE),
        INVALID_OVER_TRAVELLED(5, LedColor.BLUE, ValidationMessage.INVALID_OVER_TRAVELLING_MESSAGE),
        INVALID_SAME_STATION_EXIT_OVER_TIME(6, LedColor.RED, ValidationMessage.INVALID_SAME_STATION_EXIT_OVER_TIME_MESSAGE),
        INVALID_EXIT_OVER_TIME(7, LedColor.RED, ValidationMessage.INVALID_EXIT_OVER_TIME_MESSAGE),
        BLACKLIST(8, LedColor.BLUE, ValidationMessage.BLACKLIST_MESSAGE),
        MULTIPLE_ENTRIES(9, LedColor.RED, ValidationMessage.MULTIPLE_ENTRIES),
        INVALID_ENTRY(10, LedColor.BLUE, ValidationMessage.INVALID_SOURCE_MISMATCH),
        INVALID_EXIT(11, LedColor.BLUE, ValidationMessage.INVALID_DESTINATION_MISMATCH),
        INVALID_DOUBLE_EXIT(12, LedColor.RED, ValidationMessage.INVALID_DOUBLE_EXIT_MESSAGE),
        UNKNOWN_STATUS(-1, LedColor.RED, ValidationMessage.UNKNOWN_MESSAGE);

        private int id;
        private LedColor ledColor;
        private ValidationMessage messageString;

        QrStatus(int id, LedColor ledColor, ValidationMessage messageString) {
            this.id = id;
            this.ledColor = ledColor;
            this.messageString = messageString;
        }

        public int getId() {
            return id;
        }

        /**
         * Searches the constants in order; an id with no match, such as 0 or 13, yields
         * UNKNOWN_STATUS, and -1 maps to it directly.
         */
        public static QrStatus fromId(int id) {
            for (QrStatus qrStatus : values()) {
                if (qrStatus.getId() == id) {
                    return qrStatus;
                }
            }
            return UNKNOWN_STATUS;
        }

        @Override
        public String toString() {
            // The message part prints the ValidationMessage constant name, not its text, because
            // that enum keeps the default toString.
            return "QRStatus{" +
                    "id=" + id +
                    ", ledColor=" + ledColor +
                    ", messageString=" + messageString +
                    '}';
        }
    }

    public enum LedColor {
        RED,
        GREEN,
        BLUE
    }

    public enum Direction {
        ENTRY("0"),
        EXIT("1");

        private String direction;

        Direction(String direction) {
            this.direction = direction;
        }

        public String getDirection() {
            return direction;
        }

        /**
         * Matches the code string with equals, so fromValue("1") gives EXIT, while any other
         * input, including null or " 1", falls back to ENTRY.
         */
        public static Direction fromValue(String value) {
            for (Direction direction : Direction.values()) {
                if (direction.getDirection().equals(value)) {
                    return direction;
                }
            }
            return ENTRY;
        }

        @Override
        public String toString() {
            return "Direction{" +
                    "direction='" + direction + '\'' +
                    '}';
        }
    }

    /**
     * Human-readable texts for the statuses; each text sits in a private field with no getter, so
     * only code inside PaymentValidation can reach it.
     */
    public enum ValidationMessage {
        VALID_MESSAGE("VALID"),
        EXPIRY_MESSAGE("TOKEN EXPIRED"),
        INVALID_OVER_TRAVELLING_MESSAGE("EXIT NOT ALLOWED FROM THIS STATION"),
        INVALID_SAME_STATION_EXIT_OVER_TIME_MESSAGE("SAME STATION EXIT NOT ALLOWED DUE TO OVER TIME"),
        INVALID_EXIT_OVER_TIME_MESSAGE("STATION EXIT NOT ALLOWED DUE TO OVER TIME"),
        BLACKLIST_MESSAGE("BLACKLISTED QR TRANSACTION"),
        MULTIPLE_ENTRIES("MULTIPLE ENTRIES DONE"),
        INVALID_ALREADY_SCANNED_EXIT("QR ALREADY SCANNED AT EXIT"),
        INVALID_ALREADY_SCANNED_ENTRY("QR ALREADY SCANNED AT ENTRY"),
        INVALID_SOURCE_MISMATCH("ENTRY NOT ALLOWED, SOURCE IS DIFFERENT"),
        INVALID_DESTINATION_MISMATCH("EXIT NOT ALLOWED, DESTINATION IS DIFFERENT"),
        INVALID_DOUBLE_EXIT_MESSAGE("QR SCANNED TWICE AT EXIT"),
        UNKNOWN_MESSAGE("TOKEN STATUS UNKOWN");

        private String validationMessage = null;

        ValidationMessage(String validationMessage) {
            this.validationMessage = validationMessage;
        }
    }
}
