package com.lanneno.exceptions;

/**
 * Checked exception that wraps a storage failure so callers have to handle it.
 */
public class LannenoException extends Exception {

    private static final long serialVersionUID = 1L;

    public LannenoException(Throwable cause) {
        super(cause);
    }
}
