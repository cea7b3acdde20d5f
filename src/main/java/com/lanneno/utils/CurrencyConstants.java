package com.lanneno.utils;

/** The currency text fares are shown with. */
public class CurrencyConstants {

    public static final String RUPEE = "\u20B9";
    public static final String CURRENCY_SYMBOL = "\u20B9 ";
}
