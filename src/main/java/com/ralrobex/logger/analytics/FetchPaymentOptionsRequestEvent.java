/*
 * Declares the company identifier sent when fetching payment options.
 */
package com.ralrobex.logger.analytics;

public interface FetchPaymentOptionsRequestEvent extends ProductEvent {

    void setCompanyIdentifier(String companyIdentifier);
    String getCompanyIdentifier();
}
