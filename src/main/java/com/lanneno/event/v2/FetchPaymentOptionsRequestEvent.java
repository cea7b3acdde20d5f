/*
 * Payment options request carrying one property under the key CompanyIdentifier.
 */
package com.lanneno.event.v2;

public interface FetchPaymentOptionsRequestEvent extends ProductEvent {
    String getCompanyIdentifier();
    void setCompanyIdentifier(String companyIdentifier);
}
