/*
 * Enumerations describing QR validation results, scan direction and LED colour. QrStatus pairs
 * each numeric status id with an LedColor and a ValidationMessage, and fromId turns an incoming id
 * back into a constant. Direction maps the string codes "0" and "1" to ENTRY and EXIT. Both
 * lookups scan values() linearly and fall back to a fixed constant instead of throwing.
 */
package com.lanneno.ble;

public class QrScanTypes {

    public enum QrStatus {

        /**
         * Ids 1 to 13 and -1 are all distinct, so fromId finds at most one match; a constant added
         * with a repeated id would lose to whichever one is declared first.
         */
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
        NOT_SCANNED_AT_ENTRY(13, LedColor.RED, ValidationMessage.NOT_SCANNED_AT_ENTRY),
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
         * Unmatched ids such as 0 or 14 return UNKNOWN_STATUS rather than null; fromId(-1) reaches
         * the same constant through the loop itself.
         */
        public static QrStatus fromId(int qrStatusId) {
            for (QrStatus qrStatus : QrStatus.values()) {
                if (qrStatus.getId() == qrStatusId) {
                    return qrStatus;
                }
            }
            return UNKNOWN_STATUS;
        }

        /**
         * ledColor and messageString print by enum name, so VALID gives QRStatus{id=1,
         * ledColor=GREEN, messageString=VALID_MESSAGE} rather than the message text.
         */
        @Override
        public String toString() {
            return "QRStatus{" +
                    "id=" + id +
                    ", ledColor=" + ledColor +
                    ", messageString=" + messageString +
                    '}';
        }
    }

    /**
     * Each constant stores fixed uppercase display text, but this enum declares no getter for it.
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
        UNKNOWN_MESSAGE("TOKEN STATUS UNKOWN"),
        NOT_SCANNED_AT_ENTRY("EXIT NOT ALLOWED, TOKEN NOT SCANNED AT ENTRY");

        private String validationMessage = null;

        ValidationMessage(String validationMessage) {
            this.validationMessage = validationMessage;
        }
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
         * Compares with equals on the stored code, so a null argument does not throw. Null, "2" or
         * any other unmatched value returns ENTRY, while "1" returns EXIT.
         */
        public static Direction fromValue(String direction) {
            for (Direction validationDirection : Direction.values()) {
                if (validationDirection.getDirection().equals(direction)) {
                    return validationDirection;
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
     * Names the colour only and carries no value of its own.
     */
    public enum LedColor {
        RED, GREEN, BLUE;
    }
}
