package com.ralrobex.lanneno.planner.model.l0;

/**
 * Envelope of the app server's answers: a numeric status ("5000" and above is success) and a
 * status message. The typed responses extend it with their payload.
 */
public class Response {

	private String status;
	private String statusmessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusmessage() {
		return statusmessage;
	}

	public void setStatusmessage(String statusmessage) {
		this.statusmessage = statusmessage;
	}
}
