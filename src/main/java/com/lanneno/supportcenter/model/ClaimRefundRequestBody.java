/*
 * Holds the fields of a refund claim for the support center refund API: the identifiers to act on,
 * the payment action, the company and the item types. Each field is a plain property with a getter
 * and setter, and nothing is checked, so any field may be null.
 */
package com.lanneno.supportcenter.model;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;

import java.util.List;

/**
 * Request body of Support center refund API call
 */
public class ClaimRefundRequestBody {
	private String identifierType;
	/**
	 * Several values share the single kind given by identifierType.
	 */
	private List<String> identifierValues;
	private PaymentAction action;
	private Agency2 company;
	private List<ItemType> itemTypes;

	public String getIdentifierType() {
		return identifierType;
	}

	public void setIdentifierType(String identifierType) {
		this.identifierType = identifierType;
	}

	public List<String> getIdentifierValues() {
		return identifierValues;
	}

	public void setIdentifierValues(List<String> identifierValies) {
		this.identifierValues = identifierValies;
	}

	public PaymentAction getAction() {
		return action;
	}

	public void setAction(PaymentAction action) {
		this.action = action;
	}

	public Agency2 getCompany() {
		return company;
	}

	public void setCompany(Agency2 company) {
		this.company = company;
	}

	public List<ItemType> getItemTypes() {
		return itemTypes;
	}

	public void setItemTypes(List<ItemType> itemTypes) {
		this.itemTypes = itemTypes;
	}

	@Override
	public String toString() {
		// Lists are printed through their own toString, and string fields are wrapped in single
		// quotes; a null field prints as null.
		return "ClaimRefundRequestBody{" +
				"identifierType='" + identifierType + '\'' +
				", identifierValies='" + identifierValues + '\'' +
				", action=" + action +
				", company=" + company +
				", itemTypes=" + itemTypes +
				'}';
	}
}
