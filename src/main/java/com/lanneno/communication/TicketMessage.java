/*
 * Builds the comma-separated, fixed-width ticket request line and turns a reply line back into
 * waybill results. A caller creates a TicketMessage with card, booking and device data, then calls
 * one of the three build methods. Each build method sets the fare, count and type fields and ends
 * in toMessage, which formats every field with the padding helpers. The static
 * parseWifiTransaction splits a reply into a WifiTransactionInfo, and toWayBillData maps its
 * result code to a success or failure WayBillData. An instance keeps mutable state, so a second
 * build call reuses any field the first one set and the second one does not overwrite.
 */
package com.lanneno.communication;

import com.ralrobex.domain.pass.TicketCodes.ActionCode;
import com.ralrobex.domain.pass.TicketCodes.Environment2;
import com.ralrobex.domain.pass.TicketCodes.Gender;
import com.ralrobex.domain.pass.TicketCodes.ResultCode;
import com.ralrobex.domain.pass.TicketCodes.TicketCategory;
import com.ralrobex.domain.pass.TicketCodes.TicketKind;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.utils.Enums.WayBillStatus;

import java.text.SimpleDateFormat;

public class TicketMessage {
    /**
     * Appended once, after the last detail field, so every message ends with CR LF.
     */
    final String lineEnding = "\r\n";
    final String prefix = "LANNENO";
    /**
     * toMessage passes its own literal widths to the padding helpers rather than reading these
     * constants.
     */
    final int bookingNoWidth = 6;
    final int fromCodeWidth = 3;
    final int directionWidth = 1;
    final int shiftWidth = 2;
    final int dayWidth = 1;
    final int ticketCountWidth = 1;
    final int environmentWidth = 2;
    final int amountWidth = 7;
    final int deviceWidth = 16;
    final int cardWidth = 16;
    final int remarkWidth = 16;
    final int stageWidth = 6;
    final int routeWidth = 2;
    final int detailWidth = 15;
    /**
     * Fields that no constructor or build method sets stay null, and toMessage prints them as
     * zeros or spaces of the field's width.
     */
    String adjustmentAmount;
    String bookingNo;
    String cardNumber;
    String cardNumberCopy;
    String concessionType;
    String count;
    String deviceSerial;
    String detailFour;
    String detailOne;
    String detailThree;
    String detailTwo;
    String discountType;
    String environment;
    String fareAmount;
    String fromCode;
    String passengerType;
    String paymentMode;
    String penaltyAmount;
    String quantity;
    String refundAmount;
    String remarks;
    String routeCode;
    String serialNumber;
    String stageCode;
    String surchargeAmount;
    String ticketType;
    String toCode;
    String totalAmount;
    String transactionType;

    /**
     * Sets the six discount, surcharge and correction fields to "0", the environment to production
     * and the transaction type to BUY, so a plain purchase needs only a build call. The literal
     * text "null" in either station code, in any case, is treated like a missing value and becomes
     * empty, which toMessage then prints as "000".
     */
    public TicketMessage(String cardNumber, String bookingPrefix, String fromCode, String toCode, String deviceId) {
        this.concessionType = "0";
        this.discountType = "0";
        this.surchargeAmount = "0";
        this.penaltyAmount = "0";
        this.refundAmount = "0";
        this.adjustmentAmount = "0";
        this.environment = Environment2.PRODUCTION.getCode();
        this.transactionType = ActionCode.BUY.getCode();
        this.cardNumber = cardNumber;
        // Holds the same card number as cardNumber; toMessage reads only cardNumber.
        this.cardNumberCopy = cardNumber;
        this.bookingNo = bookingPrefix;
        if (fromCode == null || "null".equalsIgnoreCase(fromCode)) {
            fromCode = "";
        }
        this.fromCode = fromCode;
        if (toCode == null || "null".equalsIgnoreCase(toCode)) {
            toCode = "";
        }
        this.toCode = toCode;
        this.deviceSerial = deviceId;
    }

    /**
     * Delegates with null station codes, so fromCode and toCode become empty, and transId fills
     * the booking slot. The four detail fields follow the same "null"-to-empty rule.
     */
    public TicketMessage(String cardNumber, String transId, String detailOne, String detailTwo, String detailThree, String detailFour, String deviceId, String serialNo) {
        this(cardNumber, transId, null, null, deviceId);
        if (detailOne == null || "null".equalsIgnoreCase(detailOne)) {
            detailOne = "";
        }
        this.detailOne = detailOne;
        if (detailTwo == null || "null".equalsIgnoreCase(detailTwo)) {
            detailTwo = "";
        }
        this.detailTwo = detailTwo;
        if (detailThree == null || "null".equalsIgnoreCase(detailThree)) {
            detailThree = "";
        }
        this.detailThree = detailThree;
        if (detailFour == null || "null".equalsIgnoreCase(detailFour)) {
            detailFour = "";
        }
        this.detailFour = detailFour;
        // serialNo is stored as given, so a null here prints as 16 spaces.
        this.serialNumber = serialNo;
    }

    /**
     * Strips CR and LF, then splits on commas. The first field is a 1-based index into
     * ResultCode.values(), so "1" maps to the first constant. Any failure in the outer block
     * returns null, so callers must check for it: a non-numeric or out-of-range code, a missing
     * third or fourth field, or an unparseable date.
     */
    public static WifiTransactionInfo parseWifiTransaction(String data) {
        WifiTransactionInfo info;
        try {
            String[] parts = data.replaceAll("\r", "").replaceAll("\n", "").split(",");
            ResultCode resultCode = ResultCode.values()[Integer.parseInt(parts[0].trim()) - 1];
            info = new WifiTransactionInfo();
            info.setTransactionResponse(resultCode);
            // A reply holding only the result code yields an info with just the response set.
            if (parts.length > 1) {
                info.setTransactionId(parts[1]);
                SimpleDateFormat format = new SimpleDateFormat("dd:MM:yy;HH:mm:ss");
                // A timestamp of 10 characters or fewer is skipped and stays unset; the full
                // dd:MM:yy;HH:mm:ss pattern formats to 17 characters.
                if (parts[2].length() > 10) {
                    info.setTimestamp(format.parse(parts[2]).getTime());
                }
                info.setWayBillNumber(parts[3].trim());
                // Conductor and device are optional. A four-field reply still returns an info with
                // both unset, and a five-field reply sets the conductor but not the device.
                try {
                    info.setConductorId(parts[4].trim());
                    info.setDeviceId(parts[5].trim());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * The booking number is set first. Conductor and device are copied only when a result code is
     * present. Each listed failure code sets FAILURE, its own name as the error message, and the
     * waybill. Any code not listed leaves status and error unset.
     */
    public static WayBillData toWayBillData(WifiTransactionInfo transactionInfo, String bookingNo) {
        WayBillData ticket = new WayBillData();
        ticket.setBookingNo(bookingNo);
        if (transactionInfo.getTransactionResponse() != null) {
            ticket.setConductorId(transactionInfo.getConductorId());
            ticket.setDeviceId(transactionInfo.getDeviceId());
            switch (transactionInfo.getTransactionResponse()) {
                // An already punched ticket counts as success and gets the same waybill and ticket
                // number as a fresh one.
                case SUCCESS_TKT:
                case ALREADY_PUNCHED:
                    ticket.setStatus(WayBillStatus.SUCCESS.toString());
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    ticket.setTicketNo(transactionInfo.getTransactionId());
                    break;
                case INVALID_ROUTE:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_ROUTE.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_STAGE:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_STAGE.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case FAILED_TO_SAVE:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.FAILED_TO_SAVE.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_TKT_AMT:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_TKT_AMT.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case CANCELLED:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.CANCELLED.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_REQUEST:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_REQUEST.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_QUANTITY:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_QUANTITY.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_DIRECTION:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_DIRECTION.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_HAPPY_HOUR:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_HAPPY_HOUR.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case INVALID_PASS_TYPE:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setErrorMessage(String.valueOf(ResultCode.INVALID_PASS_TYPE.getName()));
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    break;
                case PASS_EXPIRED:
                    ticket.setStatus(WayBillStatus.FAILURE.toString());
                    ticket.setWayBillNo(transactionInfo.getWayBillNumber());
                    ticket.setErrorMessage(String.valueOf(ResultCode.PASS_EXPIRED.getName()));
                    break;
                default:
                    break;
            }
        } else {
            ticket.setStatus(WayBillStatus.FAILURE.toString());
            ticket.setErrorMessage(String.valueOf(ResultCode.NO_CONDUCTOR_RESPONSE.getName()));
        }
        return ticket;
    }

    /**
     * Sets only the booking number, the given status and the message. status must not be null,
     * because toString is called on it.
     */
    public static WayBillData createFailureBillData(String bookingNo, WayBillStatus status, String message) {
        WayBillData ticket = new WayBillData();
        ticket.setBookingNo(bookingNo);
        ticket.setStatus(status.toString());
        ticket.setErrorMessage(message);
        return ticket;
    }

    /**
     * The price goes into the quantity field, and the total is price times count, copied into the
     * fare field. Count "2" at price "15" gives total "30", sent as "0003000" after padAmount.
     * Non-numeric input throws NumberFormatException. Count has width 1, so a count above 9 widens
     * that field instead of being cut.
     */
    public String buildSingleTicket(String count, String price) {
        this.ticketType = TicketKind.TICKET_TYPE_NORMAL.getValue();
        this.quantity = price;
        this.totalAmount = String.valueOf(Integer.parseInt(this.quantity) * Integer.parseInt(count));
        this.fareAmount = this.totalAmount;
        this.count = count;
        this.passengerType = Gender.NOT_APPLICABLE.getValue();
        return toMessage();
    }

    /**
     * Monthly pass messages carry no money: quantity, total and fare are "0" and count is "1", so
     * those amount fields print as "0000000". The transaction id goes into remarks, and the given
     * action code replaces BUY.
     */
    public String buildMonthlyPass(Gender gender, ActionCode actionCode, String transactionId, TicketCategory paymentMode) {
        this.passengerType = gender.getValue();
        this.quantity = "0";
        this.count = "1";
        this.totalAmount = "0";
        this.fareAmount = "0";
        this.ticketType = TicketKind.TICKET_TYPE_MONTHLY_PASS.getValue();
        this.transactionType = actionCode.getCode();
        this.paymentMode = paymentMode.getValue();
        this.remarks = transactionId;
        return toMessage();
    }

    /**
     * A null leftIntervals counts as zero. It is parsed as a double and cut to an int before
     * multiplying, so "2.7" intervals at fee "500" give quantity "2" and a total and fare of
     * "1000". monthlyFees itself goes into the count field.
     */
    public String buildDailyPass(Gender gender, String monthlyFees, String leftIntervals, ActionCode actionCode, String transactionId, TicketCategory paymentMode) {
        if (leftIntervals == null) {
            leftIntervals = "0";
        }
        this.passengerType = gender.getValue();
        this.quantity = String.valueOf((int) Double.parseDouble(leftIntervals));
        this.totalAmount = String.valueOf((int) Double.parseDouble(leftIntervals) * Integer.parseInt(monthlyFees));
        this.fareAmount = String.valueOf((int) Double.parseDouble(leftIntervals) * Integer.parseInt(monthlyFees));
        this.count = monthlyFees;
        this.ticketType = TicketKind.TICKET_TYPE_DAILY_PASS.getValue();
        this.transactionType = actionCode.getCode();
        this.remarks = transactionId;
        this.paymentMode = paymentMode.getValue();
        return toMessage();
    }

    /**
     * Left-pads with zeros to expectedLength, and null becomes all zeros. Longer input is returned
     * whole, not truncated, because a negative delta skips the loop.
     */
    String padWithZeros(String input, int expectedLength) {
        if (input == null) {
            input = "";
        }
        int delta = expectedLength - input.length();
        StringBuilder zeroBuilder = new StringBuilder();
        for (int i = 0; i < delta; i++) {
            zeroBuilder.append("0");
        }
        zeroBuilder.append(input);
        return zeroBuilder.toString();
    }

    /**
     * Pads with spaces on the left, so the text ends up right-aligned. Null becomes all spaces,
     * and longer input is returned unchanged.
     */
    String padWithSpaces(String input, int expectedLength) {
        if (input == null) {
            input = "";
        }
        int delta = expectedLength - input.length();
        StringBuilder zeroBuilder = new StringBuilder();
        for (int i = 0; i < delta; i++) {
            zeroBuilder.append(" ");
        }
        zeroBuilder.append(input);
        return zeroBuilder.toString();
    }

    // Pads with spaces on the right when leftAdjusted, otherwise on the left
    String padToWidth(String input, int expectedLength, boolean leftAdjusted) {
        // Holds the input length first and then the number of spaces still needed. A null input
        // counts as length zero and prints as spaces only.
        int padBuilder = 0;
        if (input != null) {
            padBuilder = input.length();
        } else {
            input = "";
        }
        padBuilder = expectedLength - padBuilder;
        StringBuilder zeroBuilder = new StringBuilder();
        if (leftAdjusted) {
            zeroBuilder.append(input);
        }
        for (int i = 0; i < padBuilder; i++) {
            zeroBuilder.append(" ");
        }
        if (!leftAdjusted) {
            zeroBuilder.append(input);
        }
        return zeroBuilder.toString();
    }

    // Appends two zero decimal digits, then left-pads with zeros
    String padAmount(String input, int expectedLength) {
        if (input == null) {
            input = "";
        }
        // Shifts the value into hundredths: "15" becomes "1500", then "0001500" at width 7, and
        // null becomes "0000000". Values above 99999 exceed seven digits and are not cut.
        input = input + "00";
        int delta = expectedLength - input.length();
        StringBuilder zeroBuilder = new StringBuilder();
        for (int i = 0; i < delta; i++) {
            zeroBuilder.append("0");
        }
        zeroBuilder.append(input);
        return zeroBuilder.toString();
    }

    // Builds the comma-separated, fixed-width ticket message
    String toMessage() {
        StringBuilder message = new StringBuilder();
        // Emits 29 fields in a fixed order: prefix, booking, two stations, count, concession,
        // discount, ticket type, passenger type, seven amounts, device, card, environment,
        // transaction type, serial, remarks, payment mode, stage, route and four details. Codes
        // and amounts are zero-filled and text fields are space-filled on the left. Only the
        // details are left-aligned, at 15 characters.
        message.append(this.prefix).append(",").append(padWithSpaces(this.bookingNo, 6)).append(",").append(padWithZeros(this.fromCode, 3)).append(",").append(padWithZeros(this.toCode, 3)).append(",").append(padWithZeros(this.count, 1)).append(",").append(padWithZeros(this.concessionType, 1)).append(",").append(padWithZeros(this.discountType, 1)).append(",").append(padWithZeros(this.ticketType, 2)).append(",").append(padWithZeros(this.passengerType, 1)).append(",").append(padAmount(this.quantity, 7)).append(",").append(padAmount(this.surchargeAmount, 7)).append(",").append(padAmount(this.penaltyAmount, 7)).append(",").append(padAmount(this.totalAmount, 7)).append(",").append(padAmount(this.refundAmount, 7)).append(",").append(padAmount(this.adjustmentAmount, 7)).append(",").append(padAmount(this.fareAmount, 7)).append(",").append(padWithZeros(this.deviceSerial, 16)).append(",").append(padWithZeros(this.cardNumber, 16)).append(",").append(padWithSpaces(this.environment, 1)).append(",").append(padWithSpaces(this.transactionType, 2)).append(",").append(padWithSpaces(this.serialNumber, 16)).append(",").append(padWithSpaces(this.remarks, 6)).append(",").append(padWithSpaces(this.paymentMode, 2)).append(",").append(padWithSpaces(this.stageCode, 3)).append(",").append(padWithSpaces(this.routeCode, 3)).append(",").append(padToWidth(this.detailOne, 15, true)).append(",").append(padToWidth(this.detailTwo, 15, true)).append(",").append(padToWidth(this.detailThree, 15, true)).append(",").append(padToWidth(this.detailFour, 15, true)).append(this.lineEnding);
        return message.toString();
    }
}
