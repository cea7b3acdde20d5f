/*
 * Holds the Agency2 passed in and returns it from the package-private getCompany.
 */
package com.ralrobex.app.core.dagger2.modules;

import com.ralrobex.domain.agency.Agency2;

public class PenaltyModule {
    private Agency2 company;

    public PenaltyModule(Agency2 company) {
        this.company = company;
    }

    Agency2 getCompany() {
        return company;
    }
}
