/*
 * Supplies an auth token and the shared-preference key it is kept under.
 */
package com.ralrobex.domain.payment.auth;

public interface AuthTokenSource {

    String getAuthToken();

    String getSharedPrefKeyForAuthToken();
}
