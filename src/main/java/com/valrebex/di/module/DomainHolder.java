/*
 * Stores an Agency2 given at construction in a private field.
 */
package com.valrebex.di.module;

import com.ralrobex.domain.agency.Agency2;

public class DomainHolder {
    private Agency2 session;

    public DomainHolder(Agency2 session) {
        this.session = session;
    }
}
