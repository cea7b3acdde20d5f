/*
 * Declares one accessor for objects that carry an exception, as ExceptionHolder does.
 */
package com.ralrobex.error2;

public interface HasException {
    Exception getException();
}
