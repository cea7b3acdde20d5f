package com.ralrobex.app.core.dagger2.D2Payment;

import android.app.Activity;

/**
 * Module of the payment activity subcomponent; holds the hosting activity.
 */
@SuppressWarnings(value = {"JavadocType", "JavadocMethod"})
public class D2PaymentActivitySCM {

	// Set once in the constructor, so it is the same activity for the life of the module.
	private final Activity activity;

	public D2PaymentActivitySCM(Activity activity) {
		this.activity = activity;
	}
}
