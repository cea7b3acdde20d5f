/*
 * Adds three fields to PaymentDetails for the payment list of the refund reply, which
 * SupportCenterRefundResponse holds as paymentData.
 */
package com.lanneno.supportcenter.model;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.agency.Agency2;

/**
 * Payment details extended with the company, the item name and whether a payment
 * has to be made.
 */
public class RefundPaymentDetails extends PaymentDetails {
	/**
	 * The fields are package-private, so classes in this package can read them without the
	 * getters; companyName holds an Agency2 object, not a string.
	 */
	Agency2 companyName;
	String itemName;
	boolean makePayment;

	public Agency2 getCompanyName() {
		return companyName;
	}

	public void setCompanyName(Agency2 companyName) {
		this.companyName = companyName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isMakePayment() {
		return makePayment;
	}

	public void setMakePayment(boolean makePayment) {
		this.makePayment = makePayment;
	}

	@Override
	public String toString() {
		// Prints only the three added fields, none from PaymentDetails.
		return "RefundPaymentDetails{" +
				"companyName=" + companyName +
				", itemName=" + itemName +
				", makePayment=" + makePayment +
				'}';
	}
}
