/*
 * Defines the fixed pass catalog as nested enums. PassCategory groups PassProduct entries,
 * PassItem lists two priced item types, and PassValidity and SelectionType hold plain code
 * strings. PassProduct looks entries up by value or by name, ignoring case. It also builds name
 * and description arrays for one category with the same filter, so index i in one array matches
 * index i in the other. PassItem's toString yields its display name, so any text built from an
 * item shows that label.
 */
package com.ralrobex.domain.pass;

import java.util.ArrayList;

/**
 * Utility class with list of supported passes and their values
 */
public class PassCatalog {

    /**
     * Each category carries a code value and a display label; a PassProduct refers to its category
     * through passType.
     */
    public enum PassCategory {

        DISTANCE_WISE("DISTANCE_PASS", "Distance Wise"),
        FIXED_AMOUNT_PASS("FIXED_AMOUNT_PASS", "Fixed Amount Passes");

        private final String value;
        private final String displayName;

        PassCategory(String value, String displayName) {
            this.value = value;
            this.displayName = displayName;
        }

        public String getValue() {
            return this.value;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }


    /**
     * Each constant supplies, in order, an id, a display name, a supported flag, a category, a
     * lookup value, a description and an expired flag. The lookup value always equals the
     * constant's own name, so findByValue effectively matches name() ignoring case.
     */
    public enum PassProduct {
        ORDINARY_LIMITED(1, "Ordinary/Limited", true, PassCategory.DISTANCE_WISE, "ORDINARY_LIMITED", "Valid on all Non-Ac buses", false),
        AC(50, "AC", true, PassCategory.DISTANCE_WISE, "AC", "Valid on all Ac / Non-Ac buses", false),
        MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT(2, "Non-AC Pass", true, PassCategory.FIXED_AMOUNT_PASS, "MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT", "Valid on all Non-Ac buses.", false),
        MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT(4, "AC Pass", true, PassCategory.FIXED_AMOUNT_PASS, "MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT", "Valid on all AC / Non-Ac buses", false),
        CITY_NON_AC_BUS_PASS(46, "City Non-AC Pass", true, PassCategory.FIXED_AMOUNT_PASS, "CITY_NON_AC_BUS_PASS", "Covers Mumbai City area from South Mumbai to Mahim Koliwada, Sion and Pratiksha Nagar", true),
        SUBURB_NON_AC_BUS_PASS(47, "Suburban Non-AC Pass", true, PassCategory.FIXED_AMOUNT_PASS, "SUBURB_NON_AC_BUS_PASS", "Covers area from Sion/Bandra/Anik upto Exit points of Toll nakas at WEH/EEH/LBS Rd/Vashi & Airoli", true),
        MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT(38, "Magic Non-AC Pass beyond Municipal Limits", true, PassCategory.FIXED_AMOUNT_PASS, "MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT", "Valid on all the BEST Non-AC buses", true);

        public int id;
        public String name;
        public boolean isSupported;
        public PassCategory passType;

        public String value;
        public String description;
        /**
         * Expired products stay in values() and are still returned by both lookups; only the two
         * per-category array builders leave them out.
         */
        public boolean isExpired;

        PassProduct(int id, String name, boolean isSupported, PassCategory type,
                    String value, String description, boolean expired) {
            this.id = id;
            this.name = name;
            this.isSupported = isSupported;
            this.passType = type;
            this.value = value;
            this.description = description;
            this.isExpired = expired;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * Scans the constants in declaration order and returns the first match. A null argument or
         * no match gives null, because equalsIgnoreCase returns false for null. For example, "ac"
         * returns AC.
         */
        public static PassProduct findByValue(String value) {
            for (PassProduct pi : values()) {
                if (pi.value.equalsIgnoreCase(value)) {
                    return pi;
                }
            }
            return null;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matches the display name, not the value, ignoring case. For example, "city non-ac pass"
         * returns CITY_NON_AC_BUS_PASS, while an unknown or null name returns null.
         */
        public static PassProduct findByName(String value) {
            for (PassProduct pi : values()) {
                if (pi.name.equalsIgnoreCase(value)) {
                    return pi;
                }
            }
            return null;
        }

        public PassCategory getPassType() {
            return this.passType;
        }

        /**
         * Keeps declaration order and skips expired products. For FIXED_AMOUNT_PASS it returns
         * only "Non-AC Pass" and "AC Pass", since the other three fixed-amount products are
         * flagged expired. A null type throws NullPointerException at type.equals.
         */
        public static String[] getNamesByPassType(PassCategory type) {
            PassProduct[] allPasses = values();
            ArrayList<String> returnValue = new ArrayList<>();
            for (int i = 0; i < allPasses.length; i++) {
                if (type.equals(allPasses[i].getPassType())
                        && !allPasses[i].isExpired) {
                    returnValue.add(allPasses[i].getName());
                }
            }
            return returnValue.toArray(new String[0]);
        }

        /**
         * Uses the same filter and order as getNamesByPassType, so for any category the two arrays
         * have equal length and line up by index. For DISTANCE_WISE, for example, both hold two
         * entries.
         */
        public static String[] getDescriptionsByPassType(PassCategory type) {
            PassProduct[] allPasses = values();
            ArrayList<String> returnValue = new ArrayList<>();
            for (int i = 0; i < allPasses.length; i++) {
                if (type.equals(allPasses[i].getPassType())
                        && !allPasses[i].isExpired) {
                    returnValue.add(allPasses[i].getDescription());
                }
            }
            return returnValue.toArray(new String[0]);
        }
    }

    /**
     * The constructor arguments land as follows: the first is the item subtype, the second the
     * display name such as "NON AC PASS", the third goes to itemName, the fourth is a price string
     * like "50.00", and the fifth goes to itemDesc.
     */
    public enum PassItem {

        MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT",
                "NON AC PASS",
                "For all Non-AC buses",
                "50.00", 
                "(Non A/C)"),

        MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT",
                "AC PASS",
                "For all buses (AC & Non-AC)",
                "60.00", 
                "(A/C)");

        private final String itemSubType, displayName; // value is itemsubtype
        private final String itemName;
        /**
         * The price is kept as text, so any arithmetic on it needs parsing first.
         */
        private final String itemPrice;
        private final String itemDesc;

        PassItem(String value, String displayName, String itemName, String itemPrice, String itemDesc) {
            this.itemSubType = value;
            this.displayName = displayName;
            this.itemName = itemName;
            this.itemPrice = itemPrice;
            this.itemDesc = itemDesc;
        }

        public String getItemPrice() {
            return this.itemPrice;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public String getItemSubType() {
            return itemSubType;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        /**
         * Returns the display name rather than the constant name, so string conversion yields text
         * such as "AC PASS"; use name() or getItemSubType for a stable code.
         */
        @Override
        public String toString() {
            return getDisplayName();
        }
    }

    /**
     * Each validity's code string is identical to its constant name.
     */
    public enum PassValidity {
        DAILY("DAILY"), MONTHLY("MONTHLY"), QUARTERLY("QUARTERLY");
        private final String validityValue;

        PassValidity(String value) {
            this.validityValue = value;
        }

        public String getValue() {
            return validityValue;
        }
    }

    public enum SelectionType {
        DAILY_PASS_SELECT("DAILY_PASS_SELECT"), BUS_SELECT("BUS_SELECT");
        private final String selectionType;

        SelectionType(String value) {
            this.selectionType = value;
        }
    }


}
