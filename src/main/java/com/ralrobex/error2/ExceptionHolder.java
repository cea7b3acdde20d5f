/*
 * Wraps one exception, fixed at construction, so callers can read it back through HasException.
 */
package com.ralrobex.error2;

public class ExceptionHolder implements HasException {
    private final Exception exception;

    public ExceptionHolder(Exception ex) {
        exception = ex;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
