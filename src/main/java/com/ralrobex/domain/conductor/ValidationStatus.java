/*
 * Lists the outcomes of a conductor validation check, each tagged with an integer id from 1 to 5.
 */
package com.ralrobex.domain.conductor;

public enum ValidationStatus {
    MULTIPLE_CONDUCTOR (1),
    NO_CONDUCTOR (2),
    WRONG_DIRECTION (3),
    WRONG_ROUTE (4),
    VALID (5);


    int id;

    ValidationStatus(int id) {
        this.id = id;
    }
}
