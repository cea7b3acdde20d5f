/*
 * Describes one booking's refund: the company and its reference id, the refunded items with one
 * shared item type, and two sets of pricing details, one original and one for the refund. It holds
 * plain properties with getters and setters, and no value is checked or derived.
 */
package com.lanneno.supportcenter.model;

import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;

import java.util.List;

public class RefundBookingDetails {
	private Agency2 company;
	private String companyReferenceId;
	/**
	 * Each RefundItem carries its own refund pricing, beside the booking-level pricing fields
	 * below.
	 */
	private List<RefundItem> items;
	private ItemType itemType;
	/**
	 * Original and refund pricing are held in separate fields of the same type.
	 */
	private PricingDetails originalPricingDetails;
	private PricingDetails refundPricingDetails;

	public PricingDetails getOriginalPricingDetails() {
		return originalPricingDetails;
	}

	public void setOriginalPricingDetails(PricingDetails originalPricingDetails) {
		this.originalPricingDetails = originalPricingDetails;
	}

	public PricingDetails getRefundPricingDetails() {
		return refundPricingDetails;
	}

	public void setRefundPricingDetails(PricingDetails refundPricingDetails) {
		this.refundPricingDetails = refundPricingDetails;
	}

	public List<RefundItem> getItems() {
		return items;
	}

	public void setItems(List<RefundItem> items) {
		this.items = items;
	}

	public Agency2 getCompany() {
		return company;
	}

	public void setCompany(Agency2 company) {
		this.company = company;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	public String getCompanyReferenceId() {
		return companyReferenceId;
	}

	public void setCompanyReferenceId(String companyReferenceId) {
		this.companyReferenceId = companyReferenceId;
	}
}
