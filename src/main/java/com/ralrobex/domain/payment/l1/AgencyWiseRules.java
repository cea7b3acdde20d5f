/*
 * Groups four RuleDetails under fixed keys (DEFAULT, BEST_TICKET, BEST_PASS, METRO_SMART_CARD),
 * each exposed through a getter and setter that keep the upper-case field names. Any of the four
 * may be null, and nothing here falls back from a missing entry to DEFAULT.
 */
package com.ralrobex.domain.payment.l1;

import com.ralrobex.domain.payment.l0.RuleDetails;

public class AgencyWiseRules {

    private RuleDetails DEFAULT;
    private RuleDetails BEST_TICKET;
    private RuleDetails BEST_PASS;
    private RuleDetails METRO_SMART_CARD;

    public RuleDetails getDEFAULT() {
        return DEFAULT;
    }

    public void setDEFAULT(RuleDetails DEFAULT) {
        this.DEFAULT = DEFAULT;
    }

    public RuleDetails getBEST_TICKET() {
        return BEST_TICKET;
    }

    public void setBEST_TICKET(RuleDetails BEST_TICKET) {
        this.BEST_TICKET = BEST_TICKET;
    }

    public RuleDetails getBEST_PASS() {
        return BEST_PASS;
    }

    public void setBEST_PASS(RuleDetails BEST_PASS) {
        this.BEST_PASS = BEST_PASS;
    }

    public RuleDetails getMETRO_SMART_CARD() {
        return METRO_SMART_CARD;
    }

    public void setMETRO_SMART_CARD(RuleDetails METRO_SMART_CARD) {
        this.METRO_SMART_CARD = METRO_SMART_CARD;
    }
}
