package com.garrerel.manager.common.parsers;

/**
 * Outcome of a traffic web service call: whether it succeeded, the server's information (an id
 * for uploads) and its error message.
 */
public class CommonParserObj {
	private boolean success;
	private String infoMesssage = "";
	private String errorMessage = "";

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getInfoMesssage() {
		return infoMesssage;
	}

	public void setInfoMesssage(String infoMesssage) {
		this.infoMesssage = infoMesssage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
