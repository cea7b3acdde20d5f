/*
 * Builds the AuthTokenSource that serves a given payment gateway.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.auth.AuthTokenSource;

public interface AuthTokenFactory {

    AuthTokenSource createAuthTokenSource(PaymentGateway gateway);
}
