/*
 * Callbacks a metro ticket screen receives for journey status and new trips.
 */
package com.lanneno.agency.metro;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.model.TripInfo;

public interface MetroTicketView {
    void onJourneyStatusObtained(Agency2 company);

    void onNewTripCreated(TripInfo.ItemSubType itemSubType);
}
