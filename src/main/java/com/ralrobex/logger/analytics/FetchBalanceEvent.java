/*
 * Declares the company identifier sent with a balance fetch.
 */
package com.ralrobex.logger.analytics;

public interface FetchBalanceEvent extends ProductEvent {


    void setCompanyIdentifier(String companyIdentifier);
    String getCompanyIdentifier();
}
