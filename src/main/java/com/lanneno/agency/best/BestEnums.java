/*
 * Holds fixed codes and display data as enums. Most pair each constant with a string code or label
 * and return it through getters. BestMPassType also carries an id, a support flag and a PassType.
 * It can find a constant again from its code or its display name, and it can build arrays of names
 * or descriptions filtered by PassType. Several enums return display text from toString while
 * their getters return the code. Where a code differs from the constant's name, callers must use
 * the getter rather than name().
 */
package com.lanneno.agency.best;

import java.util.ArrayList;

/**
 * Serves only as a container for the nested enums and has no state or methods of its own.
 */
public class BestEnums {
    public enum CustomerCardsStatus {
        ACTIVE( "ACTIVE"), REJECTED( "REJECTED"), UNDER_REVIEW(
                "UNDER_REVIEW"), RE_REVIEW( "RE_REVIEW");

        /**
         * Each code is spelled exactly like its constant name, so getValue and name() return the
         * same text here.
         */
        private final String value;

        private CustomerCardsStatus(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * The public field name holds display text such as "Magic AC Pass". It is separate from
     * Enum.name(), which would return "MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT".
     */
    public enum BestMPassType {
        /**
         * This is the only DISTANCE_WISE constant, so names(PassType.DISTANCE_WISE) returns just
         * "Ordinary/Limited".
         */
        ORDINARY_LIMITED(1, "Ordinary/Limited", true, PassType.DISTANCE_WISE, "ORDINARY_LIMITED", ""),
        CITY_NON_AC_BUS_PASS(46, "City Non-AC Pass", true, PassType.FIXED_AMOUNT_PASS, "CITY_NON_AC_BUS_PASS", "Covers Mumbai City area from South Mumbai to Mahim Koliwada, Sion and Pratiksha Nagar"),
        SUBURB_NON_AC_BUS_PASS(47, "Suburban Non-AC Pass", true, PassType.FIXED_AMOUNT_PASS, "SUBURB_NON_AC_BUS_PASS", "Covers area from Sion/Bandra/Anik upto Exit points of Toll nakas at WEH/EEH/LBS Rd/Vashi & Airoli"),
        MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT(2, "Magic Non-AC Pass", true, PassType.FIXED_AMOUNT_PASS, "MAGIC_NON_AC_MUMBAI_MUNICIPAL_LIMIT", "Valid for Mumbai City and Suburban jurisdiction only."),
        MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT(4, "Magic AC Pass", true, PassType.FIXED_AMOUNT_PASS, "MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT", "Valid on AC buses"),
        MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT(38, "Magic Non-AC Pass beyond Municipal Limits", true, PassType.FIXED_AMOUNT_PASS, "MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT", "Valid on all the BEST Non-AC buses"),
        MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT(40, "Magic AC Pass beyond Municipal Limits", true, PassType.FIXED_AMOUNT_PASS, "MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT", "Valid on all the BEST buses");

        /**
         * The ids are not in declaration order (1, 46, 47, 2, 4, 38, 40), so ordinal() cannot
         * stand in for id.
         */
        public int id;
        public String name;
        public boolean isSupported;
        public PassType passType;
        public String value;
        public String description;

        BestMPassType(int id, String name, boolean isSupported, PassType passType, String value, String description) {
            this.id = id;
            this.name = name;
            this.isSupported = isSupported;
            this.passType = passType;
            this.value = value;
            this.description = description;
        }

        public String getDisplayName() {
            return name;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * Compares against the code without regard to case, so "city_non_ac_bus_pass" returns
         * CITY_NON_AC_BUS_PASS. It returns null when nothing matches, including for a null
         * argument, because equalsIgnoreCase(null) is false.
         */
        public static BestMPassType getEnumForValue(String value) {
            for (BestMPassType type : BestMPassType.values()) {
                if (type.value.equalsIgnoreCase(value))
                    return type;
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        /**
         * Despite the parameter name, this matches the display name and not the code. For example,
         * "magic ac pass" returns MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT, while "MAGIC_AC_PASS" returns
         * null.
         */
        public static BestMPassType getValueForName(String value) {
            for (BestMPassType type : BestMPassType.values()) {
                if (type.name.equalsIgnoreCase(value))
                    return type;
            }
            return null;
        }

        public PassType getPassType() {
            return passType;
        }

        /**
         * Collects display names of the constants whose PassType equals the argument, in
         * declaration order. FIXED_AMOUNT_PASS yields six names, starting with "City Non-AC Pass".
         * A null argument throws, because equals is called on it.
         */
        public static String[] names(PassType passType) {
            BestMPassType[] mPassTypes = BestMPassType.values();
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < mPassTypes.length; i++) {
                if (passType.equals(mPassTypes[i].getPassType())) {
                    names.add(mPassTypes[i].getDisplayName());
                }
            }
            return names.toArray(new String[0]);
        }

        /**
         * Uses the same filter and order as names(), so index i in both arrays refers to the same
         * constant and a name can be paired with its description.
         */
        public static String[] getDescription(PassType passType) {
            BestMPassType[] mPassTypes = BestMPassType.values();
            ArrayList<String> descriptions = new ArrayList<>();
            for (int i = 0; i < mPassTypes.length; i++) {
                if (passType.equals(mPassTypes[i].getPassType())) {
                    descriptions.add(mPassTypes[i].getDescription());
                }
            }
            return descriptions.toArray(new String[0]);
        }
    }

    public enum SelectionType {
        DAILY_PASS_SELECT("DAILY_PASS_SELECT"),
        BUS_SELECT("BUS_SELECT");

        private final String selectionType;

        private SelectionType(final String selectionType) {
            this.selectionType = selectionType;
        }

        public String getValue() {
            return selectionType;
        }

    }

    /**
     * Some codes differ from their constant names; MAGIC_NON_AC_PASS, for example, returns
     * "MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT". The code to send must therefore come from
     * getItemSubTypeValue.
     */
    public enum ItemSubTypeForRequest {
        CITY_NON_AC_PASS("CITY_NON_AC_PASS"),
        SUBURB_NON_AC_PASS("SUBURB_NON_AC_PASS"),
        MAGIC_NON_AC_PASS("MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT"),
        MAGIC_AC_PASS("MAGIC_AC_PASS"),
        ANAND_YATRI_CITY_NON_AC_PASS("ANAND_YATRI_CITY_NON_AC_PASS"),
        ANAND_YATRI_SUBURB_NON_AC_PASS("ANAND_YATRI_CITY_NON_AC_PASS"),
        ANAND_YATRI_MAGIC_NON_AC_PASS("ANAND_YATRI_CITY_NON_AC_PASS"),
        ANAND_YATRI_MAGIC_AC_PASS("ANAND_YATRI_CITY_NON_AC_PASS");

        private final String itemSubType;

        ItemSubTypeForRequest(final String itemSubType) {
            this.itemSubType = itemSubType;
        }

        public String getItemSubTypeValue() {
            return itemSubType;
        }
    }

    public enum Validity {
        DAILY("DAILY"),
        MONTHLY("MONTHLY"),
        QUARTERLY("QUARTERLY");

        private final String validityValue;

        Validity(final String validityValue) {
            this.validityValue = validityValue;
        }

        public String getValue() {
            return validityValue;
        }
    }

    /**
     * toString returns the label, so string conversion of TRIP_PASS gives "Trip Pass", while
     * getItemSubType gives "TRIP_PASS".
     */
    public enum MetroItemSubType {

        SINGLE_JOURNEY("SINGLE_JOURNEY", "Single Journey"),
        RETURN_JOURNEY("RETURN_JOURNEY", "Return Journey"),
        STORE_VALUE_PASS("STORE_VALUE_PASS", "Store Value"),
        TRIP_PASS("TRIP_PASS", "Trip Pass"),
        PENALTY("PENALTY", "Penalty");


        private final String itemSubType;
        private final String displayName;

        MetroItemSubType(final String itemSubType, String displayName) {
            this.itemSubType = itemSubType;
            this.displayName = displayName;
        }

        public String getItemSubType() {
            return this.itemSubType;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        @Override
        public String toString() {
            return getDisplayName();
        }
    }

    /**
     * Prices are kept as two-decimal strings, such as "40.00" for CITY_NON_AC_BUS_PASS, and must
     * be parsed before any arithmetic. toString returns the heading-style displayName, not
     * itemName or itemDesc.
     */
    public enum ItemSubType {

        CITY_NON_AC_BUS_PASS("CITY_NON_AC_BUS_PASS", "CITY NON AC PASS", "For city buses", "40.00", "(Non A/C)"),
        SUBURB_NON_AC_BUS_PASS("SUBURB_NON_AC_BUS_PASS", "SUBURB NON AC PASS", "For suburb buses", "50.00", "(Non A/C)"),
        MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT", "MAGIC NON AC PASS", "For all buses", "70.00", "(Magic Non A/C)"),
        MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT("MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT", "MAGIC AC PASS", "For all buses", "150.00", "(Magic A/C)");

        private final String itemSubType;
        private final String displayName;
        private final String itemName;
        private final String itemPrice;
        private final String itemDesc;


        ItemSubType(final String itemSubType, String displayName, String itemName, String itemPrice, String itemDesc) {
            this.itemSubType = itemSubType;
            this.displayName = displayName;
            this.itemName = itemName;
            this.itemPrice = itemPrice;
            this.itemDesc = itemDesc;
        }

        public String getItemPrice() {
            return this.itemPrice;
        }

        public String getItemName() {
            return this.itemName;
        }

        public String getItemDesc() {
            return this.itemDesc;
        }

        public String getItemSubType() {
            return this.itemSubType;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        @Override
        public String toString() {
            return getDisplayName();
        }

    }

    /**
     * The code for DISTANCE_WISE is "DISTANCE_PASS", not the constant name, so the code must be
     * read through getValue.
     */
    public enum PassType {

        DISTANCE_WISE("DISTANCE_PASS", "Distance Wise"),
        FIXED_AMOUNT_PASS("FIXED_AMOUNT_PASS", "Fixed Amount Pass");

        private final String value;
        private final String displayName;

        PassType(final String value, String displayName) {
            this.value = value;
            this.displayName = displayName;
        }

        public String getValue() {
            return value;
        }

        public String getDisplayName() {
            return displayName;
        }

    }

}
