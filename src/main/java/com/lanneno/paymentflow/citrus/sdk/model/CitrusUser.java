/*
 * Bundles four payer strings and a nested Address in final fields set by the constructor; there
 * are no getters, so nothing in this class reads them back.
 */
package com.lanneno.paymentflow.citrus.sdk.model;

/** The payer's details sent with a load-money request. */
public class CitrusUser {
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String mobileNo;
    private final Address address;

    public CitrusUser(String firstName, String lastName, String email, String mobileNo, Address address) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.mobileNo = mobileNo;
        this.address = address;
    }
}
