/*
 * Checks card input, namely the number, expiry and CVV, and maps card numbers and scheme codes to
 * brands. A validator is built either from a raw number with expiry, which normalizes the number
 * and detects the brand from its prefix, or from a saved-card token with a scheme code. isValid
 * combines isNumberValid, isExpiryValid and isCvvValid according to brand and token.
 * getValidationErrors runs the checks again to build a message and reports each field to an
 * optional listener. The nested enums hold the brands, the prefix table and the scheme codes.
 */
package com.lanneno.paymentflow.citrus.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanneno.R;

import java.util.List;

public class CardValidator {

    private String cardNumber = null;
    private String cvv = null;
    private String expiryMonth = null;
    private String expiryYear = null;
    private String expiryDate = null;
    /**
     * This may be null when the number or scheme code matches no brand. The null case is then
     * treated as a generic 16-digit card by isNumberValid.
     */
    private CardScheme brand = null;
    private String token = null;
    private CardValidationListener validationListener;

    public CardValidator() {
    }

    public CardValidator(String cardNumber, String cvv, CardMonth expiryMonth, CardYear expiryYear) {
        this.cardNumber = normalizeNumber(cardNumber);
        this.cvv = cvv;
        // The raw number is passed here, but fromScheme normalizes it again before detecting the
        // brand.
        this.brand = CardScheme.fromScheme(cardNumber);
        if (expiryMonth != null) {
            this.expiryMonth = expiryMonth.toString();
        }
        if (expiryYear != null) {
            this.expiryYear = expiryYear.toString();
        }
        if (!TextUtils.isEmpty(this.expiryMonth) && !TextUtils.isEmpty(this.expiryYear)) {
            // Only set when both parts are present, for example "03/2027". The date is built from
            // the original objects' toString values.
            this.expiryDate = expiryMonth + "/" + expiryYear;
        }
    }

    public CardValidator(String token, String cvv, String schemeName) {
        this.token = token;
        this.cvv = cvv;
        this.brand = CardScheme.fromName(schemeName);
    }

    private static String normalizeNumber(String cardNumber) {
        // Trims the number and removes whitespace runs and hyphens. Example: "4111-1111 1111 1111"
        // becomes "4111111111111111".
        return cardNumber == null ? null : cardNumber.trim().replaceAll("\\s+|-", "");
    }

    public boolean isValid() {
        boolean valid = true;
        // A tokenised non-Maestro card is judged by its CVV alone, since the number and expiry are
        // not held.
        if (!TextUtils.isEmpty(token) && brand != CardScheme.MAESTRO) {
            valid = isCvvValid();
        } else if (brand == CardScheme.MAESTRO) {
            if (TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(cvv)) {
                    valid = cvv.length() == 3 && isNumberValid();
                } else {
                    valid = isNumberValid();
                }
            } else if (!TextUtils.isEmpty(cvv)) {
                valid = cvv.length() == 3;
            }
        } else {
            // Every other card, including one with a null brand, needs a valid number, expiry and
            // CVV.
            valid = isNumberValid() && isExpiryValid() && isCvvValid();
        }
        return valid;
    }

    public boolean isNumberValid() {
        // Null, empty or non-digit numbers fail before any length rule. Luhn only runs on a
        // non-empty digit string.
        boolean returnValue = !TextUtils.isEmpty(cardNumber) && TextUtils.isDigitsOnly(cardNumber) && isLuhnValid(cardNumber);

        if (brand == CardScheme.AMEX) {
            // Example: a 15-digit AMEX number passes, while the same digits under a null brand
            // fail the 16-digit rule.
            returnValue = returnValue && cardNumber.length() == 15;
        } else if (brand == CardScheme.VISA) {
            returnValue = returnValue && (cardNumber.length() == 13 || cardNumber.length() == 16);
        } else if (brand == CardScheme.MAESTRO) {
            returnValue = returnValue && (cardNumber.length() >= 12 && cardNumber.length() <= 19);
        } else {
            returnValue = returnValue && cardNumber.length() == 16;
        }

        return returnValue;
    }

    public boolean isExpiryValid() {
        boolean valid = true;

        // Only a Maestro card with both expiry parts empty skips the check entirely. Otherwise the
        // month and year must be in range and the pair must not be in the past.
        if (!(brand == CardScheme.MAESTRO && TextUtils.isEmpty(expiryMonth) && TextUtils.isEmpty(expiryYear))) {
            if (!isMonthValid()) {
                valid = false;
            } else if (!isYearValid()) {
                valid = false;
            } else {
                int year = Integer.valueOf(expiryYear);
                int month = Integer.valueOf(expiryMonth);
                if (CardExpiryUtils.isExpiryInPast(year, month)) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    private boolean isMonthValid() {
        boolean valid = false;
        if (expiryMonth != null) {
            // The month must parse to a number from 1 to 12. A null month is invalid.
            valid = Integer.valueOf(expiryMonth) >= 1 && Integer.valueOf(expiryMonth) <= 12;
        }
        return valid;
    }

    private boolean isYearValid() {
        boolean valid = false;
        if (expiryYear != null) {
            // The year only needs not to be in the past. The month and year are compared together
            // in isExpiryValid.
            valid = !CardExpiryUtils.isYearInPast(Integer.valueOf(expiryYear));
        }
        return valid;
    }

    public boolean isCvvValid() {
        boolean returnValue = false;
        if (!TextUtils.isEmpty(cvv)) {
            // AMEX needs 4 characters and every other brand, null included, needs 3. Only the
            // length is checked, not that they are digits.
            returnValue = brand == CardScheme.AMEX ? cvv.length() == 4 : cvv.length() == 3;
        }
        return returnValue;
    }

    public String getLastFourDigits() {
        String lastFourDigits = null;

        if (!TextUtils.isEmpty(cardNumber)) {
            int length = cardNumber.length();
            // The number needs more than four characters, so a number of exactly four returns
            // null.
            if (length - 4 > 0) {
                lastFourDigits = cardNumber.substring(length - 4, length);
            }
        }
        return lastFourDigits;
    }

    private boolean isLuhnValid(String input) {
        boolean returnValue = false;
        int length = input.length();
        int calculatedSum = 0;
        // isOdd is flipped before use, so the rightmost digit is not doubled and every second
        // digit to its left is. Example: for "4111111111111111", the undoubled ones sum to 8, the
        // doubled ones to 14, and the leading 4 doubled to 8, giving 30, which is valid.
        boolean isOdd = true;

        for (int i = length - 1; i >= 0; i--) {
            char digit = input.charAt(i);
            boolean isDigit = Character.isDigit(digit);
            if (!isDigit) {
                return returnValue;
            }
            int digitInt = Integer.parseInt("" + digit);
            isOdd = !isOdd;
            if (isOdd) {
                digitInt *= 2;
            }
            if (digitInt > 9) {
                // Subtracting 9 from a doubled digit above 9 equals adding its two digits, for
                // example 8 doubled is 16, giving 7.
                digitInt -= 9;
            }
            calculatedSum += digitInt;
        }
        returnValue = (calculatedSum % 10 == 0);
        return returnValue;
    }

    public String getValidationErrors() {
        // Returns null when the card is valid. Otherwise the messages for the failing fields are
        // concatenated.
        String errorMessage = null;
        if (!isValid()) {
            StringBuilder errorBuilder = new StringBuilder();
            // With a token, the number and expiry are not held, so both are reported to the
            // listener as valid.
            if (TextUtils.isEmpty(token) && !isNumberValid()) {
                errorBuilder.append(" Invalid Card Number. ");
                notifyValidation(CardErrorType.CARD_NUMBER_VALIDATION, 2);
            } else {
                notifyValidation(CardErrorType.CARD_NUMBER_VALIDATION, 1);
            }
            if (TextUtils.isEmpty(token) && !isExpiryValid()) {
                errorBuilder.append(" Invalid Expiry Date. ");
                notifyValidation(CardErrorType.CARD_EXPIRY_DATE_VALIDATION, 2);
            } else {
                notifyValidation(CardErrorType.CARD_EXPIRY_DATE_VALIDATION, 1);
            }
            if (!isCvvValid()) {
                errorBuilder.append(" Invalid CVV. ");
                notifyValidation(CardErrorType.CARD_CVV_VALIDATION, 2);
            } else {
                notifyValidation(CardErrorType.CARD_CVV_VALIDATION, 1);
            }
            errorMessage = errorBuilder.toString();
        }
        return errorMessage;
    }

    // errorIndicationType: 1 when the field is valid, 2 when it is not
    private void notifyValidation(CardErrorType errorType, int errorIndicationType) {
        if (validationListener != null)
            validationListener.onValidationResult(errorType, errorIndicationType);
    }

    /**
     * This overwrites the validator's brand, so later calls to isValid and the other checks use
     * the scheme passed here.
     */
    public Drawable getBrandIcon(Context context, CardScheme scheme) {
        this.brand = scheme;
        return getBrandIcon(context);
    }

    public Drawable getBrandIcon(Context context) {
        // A null or unlisted brand returns a null icon, as does any failure loading the drawable,
        // which is caught.
        Drawable icon = null;
        try {
            if (brand == CardScheme.VISA) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_visa);
            } else if (brand == CardScheme.MASTER_CARD) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_master);
            } else if (brand == CardScheme.MAESTRO) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_maestro);
            } else if (brand == CardScheme.DINERS) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_dinners);
            } else if (brand == CardScheme.JCB) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_jcb);
            } else if (brand == CardScheme.AMEX) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_amex);
            } else if (brand == CardScheme.DISCOVER) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_discover);
            } else if (brand == CardScheme.RUPAY) {
                icon = context.getResources().getDrawable(R.drawable.ic_card_rupay);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return icon;
    }

    /**
     * Method to detect the card scheme according to the card number prefix
     *
     * @param cardNumber Entered Card Number
     * @return CardIssuerName - Card scheme/brand
     */
    public CardIssuerName detectScheme(String cardNumber) {
        // Unlike fromScheme, this returns the prefix-table entry itself, including UNKNOWN for
        // numbers starting with 0.
        return CardIssuerName.detect(normalizeNumber(cardNumber));
    }


    /**
     * Brands as used by the validation rules. fromName maps scheme codes to them, and fromScheme
     * maps card numbers to them.
     */
    public enum CardScheme {

        VISA {
            @Override
            public String getDisplayName() {
                return "Visa";
            }

            @Override
            public String getShortName() {
                return getDisplayName();
            }
        },
        MASTER_CARD {
            @Override
            public String getDisplayName() {
                return "Master Card";
            }

            @Override
            public String getShortName() {
                return getDisplayName();
            }
        },
        MAESTRO {
            @Override
            public String getDisplayName() {
                return "Maestro Card";
            }

            @Override
            public String getShortName() {
                return getDisplayName();
            }
        },
        DINERS {
            @Override
            public String getDisplayName() {
                return "Diners";
            }

            @Override
            public String getShortName() {
                return getDisplayName();
            }
        },
        JCB {
            @Override
            public String getDisplayName() {
                return "";
            }

            @Override
            public String getShortName() {
                return "JCB";
            }
        },
        AMEX {
            @Override
            public String getDisplayName() {
                return "Amex";
            }

            @Override
            public String getShortName() {
                return "American Express";
            }
        },
        RUPAY {
            @Override
            public String getDisplayName() {
                return "RuPay";
            }

            @Override
            public String getShortName() {
                return getDisplayName();
            }
        },
        DISCOVER {
            @Override
            public String getDisplayName() {
                return "";
            }

            @Override
            public String getShortName() {
                return "Discover";
            }
        };

        public abstract String getDisplayName();

        public abstract String getShortName();

        /**
         * Matches a code ignoring case. A null or unknown code returns null. These codes match
         * getSchemeName's output for the eight brands, so fromName(getSchemeName(x)) gives the
         * same brand back.
         */
        public static CardScheme fromName(String schemeStr) {
            if ("visa".equalsIgnoreCase(schemeStr)) {
                return VISA;
            }
            if ("mcrd".equalsIgnoreCase(schemeStr)) {
                return MASTER_CARD;
            }
            if ("mtro".equalsIgnoreCase(schemeStr)) {
                return MAESTRO;
            }
            if ("DINERS".equalsIgnoreCase(schemeStr)) {
                return DINERS;
            }
            if ("jcb".equalsIgnoreCase(schemeStr)) {
                return JCB;
            }
            if ("amex".equalsIgnoreCase(schemeStr)) {
                return AMEX;
            }
            if ("DISCOVER".equalsIgnoreCase(schemeStr)) {
                return DISCOVER;
            }
            if ("RPAY".equalsIgnoreCase(schemeStr)) {
                return RUPAY;
            }

            return null;
        }

        public static CardScheme fromScheme(String cardNumber) {
            CardScheme scheme = null;
            // An UNKNOWN or null detection result matches no case, so the brand stays null.
            CardIssuerName schemeName = CardIssuerName.detect(normalizeNumber(cardNumber));
            if (schemeName != null) {
                switch (schemeName) {
                    case VISA:
                        scheme = VISA;
                        break;
                    case MTRO:
                        scheme = MAESTRO;
                        break;
                    case MCRD:
                        scheme = MASTER_CARD;
                        break;
                    case DINERS:
                        scheme = DINERS;
                        break;
                    case JCB:
                        scheme = JCB;
                        break;
                    case AMEX:
                        scheme = AMEX;
                        break;
                    case DISCOVER:
                        scheme = DISCOVER;
                        break;
                    case RUPAY:
                        scheme = RUPAY;
                        break;
                }
            }
            return scheme;
        }
    }

    /**
     * Pairs each category with its lowercase payment-type string.
     */
    public enum CardCategory {

        CREDIT("credit"),
        DEBIT("debit");
        private String cardPaymentType;

        CardCategory(String cardPaymentType) {
            this.cardPaymentType = cardPaymentType;
        }

        public String getCardPaymentType() {
            return cardPaymentType;
        }
    }


    /**
     * The prefix table for brand detection. Order matters, because detect returns the first entry
     * with a matching prefix.
     */
    public enum CardIssuerName {

        VISA("4"),
        MTRO("502260", "504433", "504434", "504435", "504437", "504645", "504681", "504753", "504775", "504809", "504817", "504834", "504848", "504884", "504973", "504993", "508125", "508126", "508159", "508192", "508227", "56", "600206", "603123", "603741", "603845", "622018", "67"),
        RUPAY("5085", "5086", "5087", "5088", "6069", "60", "607", "6081", "6521", "6522", "6524"),
        MCRD("5"),
        DINERS("30", "36", "38", "39"),
        JCB("35"),
        AMEX("34", "37"),
        DISCOVER("62", "64", "65", "6011"),
        /**
         * UNKNOWN only catches numbers that start with 0. Any other unmatched number makes detect
         * return null.
         */
        UNKNOWN("0");

        private final String[] pattern;

        CardIssuerName(String... pattern) {
            this.pattern = pattern;
        }

        /**
         * Method to detect the card scheme according to the card number prefix
         *
         * @param cardNumber Entered Card Number
         * @return CardIssuerName - Card scheme/brand
         */
        public static CardIssuerName detect(String cardNumber) {
            // Scans values() in declaration order. Example: "5085..." matches none of MTRO's
            // prefixes, so RUPAY's "5085" claims it before MCRD's "5".
            for (CardIssuerName cardIssuerName : CardIssuerName.values()) {
                if (CardIssuerName.matchesPrefix(cardNumber, cardIssuerName.pattern)) {
                    return cardIssuerName;
                }
            }
            return null;
        }

        public static boolean matchesPrefix(String cardNumber, String... prefixes) {
            if (cardNumber != null) {
                // Strips whitespace again so that unnormalized input still matches. A null number
                // matches nothing.
                cardNumber = cardNumber.replaceAll("\\s+", "");
                for (String prefix : prefixes) {
                    if (cardNumber.startsWith(prefix)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static String getSchemeName(CardIssuerName scheme) {
            String schemeName;
            // RUPAY uses the code "RPAY", and UNKNOWN falls to the default branch.
            switch (scheme) {
                case VISA:
                    schemeName = "VISA";
                    break;
                case MCRD:
                    schemeName = "MCRD";
                    break;
                case MTRO:
                    schemeName = "MTRO";
                    break;
                case DINERS:
                    schemeName = "DINERS";
                    break;
                case DISCOVER:
                    schemeName = "DISCOVER";
                    break;
                case AMEX:
                    schemeName = "AMEX";
                    break;
                case RUPAY:
                    schemeName = "RPAY";
                    break;
                case JCB:
                    schemeName = "JCB";
                    break;
                default:
                    schemeName = "UNKNOWN";
                    break;
            }
            return schemeName;
        }
    }

    /**
     * The listener is optional. It is only called from getValidationErrors.
     */
    public void setValidationListener(CardValidationListener callback) {
        this.validationListener = callback;
    }

    public interface CardValidationListener {
        /**
         * errorIndicationType is 1 for a valid field and 2 for an invalid one.
         */
        public void onValidationResult(CardErrorType errorType, int errorIndicationType);
    }

    public enum CardErrorType {
        CARD_NUMBER_VALIDATION,
        CARD_EXPIRY_DATE_VALIDATION,
        CARD_CVV_VALIDATION, CARD_SCHEME_SUPPORTED
    }


    public boolean isBrandListed(CardScheme brand, List<String> list) {
        boolean exist = false;
        try {
            // Looks up the display name, not the short name, so AMEX is found as "Amex" rather
            // than "American Express". A null brand or list is caught and yields false.
            exist = list.contains(brand.getDisplayName().trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exist;
    }
}
