/*
 * Extends the Item model with one extra field, the refund pricing for that item; every other field
 * comes from Item.
 */
package com.lanneno.supportcenter.model;

import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;

public class RefundItem extends Item {
	private PricingDetails refundPricingDetails;

	public PricingDetails getRefundPricingDetails() {
		return refundPricingDetails;
	}

	public void setRefundPricingDetails(PricingDetails refundPricingDetails) {
		this.refundPricingDetails = refundPricingDetails;
	}
}
