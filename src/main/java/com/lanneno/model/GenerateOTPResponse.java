/*
 * Extends the shared Response type with a message meant for display and a token string, each held
 * only through plain getters and setters.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

public class GenerateOTPResponse extends Response {
	private String displayMessage;
	private String token;

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
