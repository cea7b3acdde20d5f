/*
 * Mutable holder for a single error code string, read and replaced through its getter and setter.
 */
package com.ralrobex.domain.model;

public class ErrorInfo {

    protected String errorCodeText;

    public String getErrorCodeText() {
        return errorCodeText;
    }

    public void setErrorCodeText(String value) {
        this.errorCodeText = value;
    }

}
