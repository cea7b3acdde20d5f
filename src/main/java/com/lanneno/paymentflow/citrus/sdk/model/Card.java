/*
 * Holds six card strings in final fields set once by the constructor and read back through
 * matching getters; nothing is validated, so the expiry follows "MM/YYYY" only if the caller built
 * it that way.
 */
package com.lanneno.paymentflow.citrus.sdk.model;

/** A card as the card screen reads it: CVV, number, holder, payment type, scheme and expiry "MM/YYYY". */
public class Card {
    private final String cvv;
    private final String number;
    private final String holder;
    private final String type;
    private final String scheme;
    private final String expiry;

    /**
     * All six parameters are strings, so arguments passed in the wrong order still compile.
     */
    public Card(String cvv, String number, String holder, String type, String scheme, String expiry) {
        this.cvv = cvv;
        this.number = number;
        this.holder = holder;
        this.type = type;
        this.scheme = scheme;
        this.expiry = expiry;
    }

    public String getCvv() {
        return cvv;
    }

    public String getNumber() {
        return number;
    }

    public String getHolder() {
        return holder;
    }

    public String getType() {
        return type;
    }

    public String getScheme() {
        return scheme;
    }

    public String getExpiry() {
        return expiry;
    }
}
