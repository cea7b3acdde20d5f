package com.valrebex.lanneno.dl.mapper;

import com.ralrobex.domain.agency.TicketInfoModel;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TripInfo;

import javax.inject.Inject;

/**
 * Maps the {@link TicketInfoModel} domain entity to {@link TripInfo}
 */
public class TripInfoMapper {
    @Inject
    public TripInfoMapper() {

    }

    /**
     * Transforms a {@link TicketInfoModel} object to  {@link TripInfo} object
     *
     * @param domain to be transformed
     * @return the transformed trip info
     */
    public TripInfo toTripInfo(TicketInfoModel domain) {
        if (domain == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        TripInfo trip = new TripInfo();
        trip.setCorrelationId(domain.getCorrelationId());
        trip.setNumberOfTickets(domain.getNumberOfTickets());
        trip.setActivationDate(domain.getTimestamp());

        // The nested mappers are created here, not injected; all of them are stateless. A null
        // from stop, to stop, route or fare makes them throw IllegalArgumentException.
        StopMapper stopMapper = new StopMapper();
        // The cast to Stop holds because toStop always builds a Stop.
        trip.setFromStop((Stop) stopMapper.toStop(domain.getFromStop()));
        trip.setToStop((Stop) stopMapper.toStop(domain.getToStop()));
        trip.setRoute(new RouteMapper().toRoute(domain.getRoute()));
        trip.setFare(new FareMapper().toEntity(domain.getFare()));
        // Ticket status is optional. When present it must equal an ItemSubType constant name
        // exactly, or valueOf throws IllegalArgumentException.
        if (domain.getTicketStatus() != null) {
            trip.setItemSubType(TripInfo.ItemSubType.valueOf(domain.getTicketStatus()));
        }

        return trip;
    }

    /**
     * Transforms a {@link TripInfo}  object to {@link TicketInfoModel} data structure
     *
     * @param data to be transformed
     * @return the transformed ticket info
     */
    public TicketInfoModel toData(TripInfo data) {

        if (data == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        TicketInfoModel ticket = new TicketInfoModel();

        ticket.setCorrelationId(data.getCorrelationId());
        ticket.setNumberOfTickets(data.getNumberOfTickets());
        ticket.setTimestamp(data.getActivationDate());

        // Every nested value must be non-null, because each nested mapper rejects null.
        StopMapper stopMapper = new StopMapper();
        ticket.setFromStop(stopMapper.toData(data.getFromStop()));
        ticket.setToStop(stopMapper.toData(data.getToStop()));
        ticket.setRoute(new RouteMapper().toDomain(data.getRoute()));
        ticket.setFare(new FareMapper().toDomain(data.getFare()));
        if (data.getItemSubType() != null) {
            // The status is written back as the string form of the nested item sub type value.
            ticket.setTicketStatus(data.getItemSubType().getItemSubType().toString());
        }
        // The ticket number is set only when a pass type exists; otherwise it is left unset.
        if (data.getPassType() != null) {
            ticket.setTicketNumber(data.getPassType().getPassType());
        }
        return ticket;
    }


}
