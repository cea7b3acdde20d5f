/*
 * Lists the supported wallets, each carrying an identifier string, a label for analytics, a label
 * for display, two drawable resource ids and a priority string. Callers read these through
 * getters, and isWalletExists checks whether a string names one of the constants.
 */
package com.ralrobex.data.legacy.enums;

import com.ralrobex.data.ResourceIds;

public enum WalletType {
    /**
     * Arguments are, in order: name, analytics label, display label, small indicator drawable,
     * logo drawable and priority; for each constant here the name argument equals the constant's
     * own identifier.
     */
    FREECHARGE("FREECHARGE",
            "FC",
            "Freecharge",
            ResourceIds.DrawableIds.ic_indicator_freecharge,
            ResourceIds.DrawableIds.ic_freecharge_logo,
            "3"),
    PAYTM("PAYTM",
            "PAYTM",
            "Paytm",
            ResourceIds.DrawableIds.ic_indicator_paytm_24,
            ResourceIds.DrawableIds.ic_indicator_paytm,
            "2"),
    CITRUSPAY("CITRUSPAY",
            "Citrus",
            "Citrus",
            ResourceIds.DrawableIds.ic_indicator_citrus,
            ResourceIds.DrawableIds.ic_citrus_cash,
            "1"),
    MOBIKWIK("MOBIKWIK",
            "Mobikwik",
            "Mobikwik",
            ResourceIds.DrawableIds.ic_indicator_mobikwik,
            ResourceIds.DrawableIds.ic_mobikwik,
            "4"),
    AMAZON_PAY("AMAZON_PAY",
            "AMAZON_PAY",
            "Amazon Pay",
            ResourceIds.DrawableIds.ic_indicator_apay_24,
            ResourceIds.DrawableIds.ic_indicator_amazon,
            "5"),
    JIO_MONEY("JIO_MONEY",
            "JioMoney",
            "JioMoney",
            ResourceIds.DrawableIds.ic_indicator_jio_round,
            ResourceIds.DrawableIds.ic_indicator_jio,
            "6"),
    MPESA("MPESA",
            "MPESA",
            "Vodafone M-Pesa",
            ResourceIds.DrawableIds.ic_indicator_mpaisa,
            ResourceIds.DrawableIds.ic_mpaisa,
            "7"),
    OLA_MONEY("OLA_MONEY",
            "OLA_MONEY",
            "Ola Money",
            ResourceIds.DrawableIds.ic_indicator_om_24,
            ResourceIds.DrawableIds.ic_logo_om,
            "8");


    /**
     * Separate from Enum.name(): getName returns this field while isWalletExists compares with
     * name(); the two hold the same text for every constant listed.
     */
    private String name;
    private String nameForAnalytics;
    private String nameForDisplay;
    private final int drawableResIcon;
    private final int drawableResLogo;
    /**
     * A string, not a number: CITRUSPAY holds "1", PAYTM "2", and so on up to OLA_MONEY with "8".
     */
    private String priority;

    WalletType(String name, String nameForAnalytics, String nameForDisplay,
               int drawableResIcon, int drawableResLogo, String priority) {
        this.name = name;
        this.nameForAnalytics = nameForAnalytics;
        this.nameForDisplay = nameForDisplay;
        this.drawableResIcon = drawableResIcon;
        this.drawableResLogo = drawableResLogo;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public String getNameForAnalytics() {
        return nameForAnalytics;
    }

    public String getNameForDisplay() {
        return nameForDisplay;
    }

    public int getDrawableResIcon() {
        return drawableResIcon;
    }

    public int getDrawableResLogo() {
        return drawableResLogo;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * Matches case-insensitively against each constant's name() and stops at the first hit:
     * "paytm" gives true, "Paytm Wallet" gives false, and null gives false because
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isWalletExists(String wallet) {
        boolean isExists = false;

        for (WalletType walletType : WalletType.values()) {
            if (walletType.name().equalsIgnoreCase(wallet)) {
                isExists = true;
                break;
            }
        }

        return isExists;
    }
}
