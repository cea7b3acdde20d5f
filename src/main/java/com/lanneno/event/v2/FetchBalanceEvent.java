/*
 * Balance fetch request carrying one property, stored under the key CompanyIdentifier.
 */
package com.lanneno.event.v2;

public interface FetchBalanceEvent extends ProductEvent {
    String getCompanyIdentifier();
    void setCompanyIdentifier(String companyIdentifier);
}
