/*
 * Final subclass of the abstract base exception; its single constructor passes a message upward.
 */
package com.lanneno.ridlrtap.exceptions;

public final class CleverTapPermissionsNotSatisfied extends CleverTapException {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
