/*
 * Abstract checked base exception, constructible with or without a detail message.
 */
package com.lanneno.ridlrtap.exceptions;

public abstract class CleverTapException extends Exception {

    public CleverTapException() {
        super();
    }

    public CleverTapException(String message) {
        super(message);
    }
}
