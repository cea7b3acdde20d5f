package com.ralrobex.domain.config;

import static org.junit.Assert.assertEquals;

import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;

/** The ticket-sync result is broadcast under the action the trip screens listen on, for each agency. */
public class TicketConfigKeysTest {

    @Test
    public void lastTicketStatusActionIsTheOneTheScreensListenOn() {
        assertEquals(TicketingConstants.IF_LAST_TICKET_STATUS, Agency2.NMMT.getAgencyConfig().getLastTicketStatusAction());
        assertEquals(TicketingConstants.IF_LAST_TICKET_STATUS, Agency2.BEST.getAgencyConfig().getLastTicketStatusAction());
    }
}
