package com.lanneno.agency.best.reminder;

/**
 * Result of the add-renew-reminder call: a success message, or the server's error message.
 */
public class BestAddRenewReminderResponseInfo {

    private String successMessage;
    private String errorMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
