/*
 * Reactive contract for getting ticket details and fares per agency. A ticket comes either from an
 * identifier and a string or from a request model, and a fare comes as a single Double between two
 * stop sequences.
 */
package com.ralrobex.data.lanneno.repository2;

import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;

import io.reactivex.Observable;

public interface TicketRepository
{
	Observable<TicketInfo2>
	getTicket(final Agency2 aAgency,
					 int aCombinedRouteOrStageId,
					 String aStopSequenceString
	);
	Observable<TicketInfo2> getTicketByRequest(Agency2 aAgency, TicketInfoModel aRequest);
	Observable<Double> getFare(String aStringForKeyCaching, Agency2 aAgency, int aFromStopSeq, int aToStopSeq);
}
