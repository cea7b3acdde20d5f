/*
 * Final subclass of the abstract base exception whose only constructor requires a message.
 */
package com.lanneno.ridlrtap.exceptions;

public final class CleverTapMetaDataNotFoundException extends CleverTapException {
    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
