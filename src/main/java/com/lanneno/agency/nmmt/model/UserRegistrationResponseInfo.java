/*
 * Holds the result of a registration call; RegisterUserParser fills it, and it is handed back
 * through ParserHelper.
 */
package com.lanneno.agency.nmmt.model;

public class UserRegistrationResponseInfo {
	/**
	 * Starts false, so every path in RegisterUserParser that never calls setSuccess(true),
	 * including an unparsable body, reports failure.
	 */
	boolean isSuccess;
	String minimumBalance;
	String customerNumber;
	String pendingBalanceInfo;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getMinimumBalance() {
		return minimumBalance;
	}

	public void setMinimumBalance(String minimumBalance) {
		this.minimumBalance = minimumBalance;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getPendingBalanceInfo() {
		return pendingBalanceInfo;
	}

	public void setPendingBalanceInfo(String pendingBalanceInfo) {
		this.pendingBalanceInfo = pendingBalanceInfo;
	}

}
