package com.ralrobex.app.core.dagger2.D2Payment;

import com.lanneno.paymentflow.userprofile.UserProfileManager;

/**
 * Module of the payment subcomponent; holds the user profile client.
 */
@SuppressWarnings(value = {"JavadocType", "JavadocMethod"})
public class D2PaymentSCM {

	// Package-private and not final, so same-package code can read or replace the client after
	// construction.
	UserProfileManager _userProfileClient;

	public D2PaymentSCM(UserProfileManager userProfileClient) {
		this._userProfileClient = userProfileClient;
	}
}
