/*
 * Holds six address strings in final fields set once by the constructor; there are no getters, so
 * nothing in this class reads them back.
 */
package com.lanneno.paymentflow.citrus.sdk.model;

/** The billing address sent with a gateway user. */
public class Address {
    private final String street1;
    private final String street2;
    private final String city;
    private final String state;
    private final String country;
    private final String zip;

    public Address(String street1, String street2, String city, String state, String country, String zip) {
        this.street1 = street1;
        this.street2 = street2;
        this.city = city;
        this.state = state;
        this.country = country;
        this.zip = zip;
    }
}
