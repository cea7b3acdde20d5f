/*
 * Mutable holder for a customer's registration details, all kept as strings with plain getters and
 * setters. RegisterUserWS serializes it with Gson into the request body after taking the mobile
 * number out for the URL, so each field name here becomes a JSON key on the wire.
 */
package com.lanneno.agency.nmmt.model;

public class UserRegistrationInfo {

	/**
	 * RegisterUserWS reads this for the URL and then sets it to null, so Gson, which skips null
	 * fields by default, leaves it out of the body.
	 */
	String customerMobile;
	String 	customerName;
	String 	customerAge;
	String 	status;
	/**
	 * Kept as raw text; no date format is checked here.
	 */
	String authTokenExpDate;	
	String authToken;	
	String 	isDefaultGateway;
	String 	pgCode;
	String email;
	
	public String getCustomerMobile() {
		return customerMobile;
	}
	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerAge() {
		return customerAge;
	}
	public void setCustomerAge(String customerAge) {
		this.customerAge = customerAge;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAuthTokenExpDate() {
		return authTokenExpDate;
	}
	public void setAuthTokenExpDate(String authTokenExpDate) {
		this.authTokenExpDate = authTokenExpDate;
	}
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public String getIsDefaultGateway() {
		return isDefaultGateway;
	}
	public void setIsDefaultGateway(String isDefaultGateway) {
		this.isDefaultGateway = isDefaultGateway;
	}
	public String getPgCode() {
		return pgCode;
	}
	public void setPgCode(String pgCode) {
		this.pgCode = pgCode;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	
	
}
