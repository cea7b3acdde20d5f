package com.ralrobex.domain.model;

/**
 * The common envelope of the app's web API answers: a numeric code, a status text, a message and,
 * on failure, an error whose text the screens show. Each answer type adds its own data.
 */
public class BaseResponse {

    /** The response type text of a final authentication answer, compared by its name. */
    public enum ResponseType {
        FINAL
    }

    protected int code;
    protected String status;
    protected String message;
    protected ErrorInfo error;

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

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}
