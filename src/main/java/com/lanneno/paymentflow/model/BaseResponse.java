/*
 * A plain mutable bean of four protected fields, each with a getter and a setter; the fields are
 * protected so subclasses can reach them directly.
 */
package com.lanneno.paymentflow.model;

/**
 * The payment gateway answers' envelope: code, status, message and, on failure, a parcelable
 * {@link Error}.
 */
public class BaseResponse {

    /**
     * An int, so a code that is never set reads as 0.
     */
    protected int code;
    protected String status;
    protected String message;
    protected Error error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
