/*
 * Converts a ticket between the storage TicketInfo2 entity and the domain TicketInfoModel. The
 * four stops go through StopMapper, the route through RouteMapper and the fare through FareMapper.
 * fareMapper is filled by field injection after construction, so an instance must be injected
 * before toTicketInfo is called.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.domain.agency.TicketInfoModel;

import javax.inject.Inject;

public class TicketInfoMapper {

    /**
     * This field is package-private so the members injector in this package can assign it. It
     * stays null until injection runs.
     */
    @Inject
    FareMapper fareMapper;

    @Inject
    public TicketInfoMapper() {

    }

    /**
     * A null ticket gives null. Each stop is converted on its own, so a null stop on the entity
     * stays null on the model. The entity's reference value becomes ticketStatus.
     */
    public TicketInfoModel toTicketInfo(TicketInfo2 ticketInfo2Entity) {
        if (ticketInfo2Entity == null)
            return null;

        TicketInfoModel ticketInfo2 = new TicketInfoModel();
        ticketInfo2.setCorrelationId(ticketInfo2Entity.getCorrelationId());
        ticketInfo2.setNumberOfTickets(ticketInfo2Entity.getNumberOfTickets());
        ticketInfo2.setTimestamp(ticketInfo2Entity.getTimestamp());
        StopMapper stopMapper = new StopMapper();
        ticketInfo2.setFromStop(stopMapper.toStop(ticketInfo2Entity.getFromStop()));
        ticketInfo2.setToStop(stopMapper.toStop(ticketInfo2Entity.getToStop()));
        ticketInfo2.setFromStageStop(stopMapper.toStop(ticketInfo2Entity.getFromStageStop()));
        ticketInfo2.setToStageStop(stopMapper.toStop(ticketInfo2Entity.getToStageStop()));
        ticketInfo2.setRoute(new RouteMapper().toRoute(ticketInfo2Entity.getRoute()));
        // Depends on the injected mapper. On an instance created with plain new and never
        // injected, this line throws NullPointerException.
        ticketInfo2.setFare(fareMapper.toFare(ticketInfo2Entity.getFare()));
        ticketInfo2.setTicketStatus(ticketInfo2Entity.getReference());

        return ticketInfo2;
    }


    /**
     * Unlike toTicketInfo, this direction creates its own FareMapper on the last mapping line, so
     * it works on an instance that has not been injected.
     */
    public TicketInfo2 toTicketInfoEntity(TicketInfoModel ticketInfo2) {
        if (ticketInfo2 == null)
            return null;

        TicketInfo2 ticketInfo2Entity = new TicketInfo2();
        ticketInfo2Entity.setCorrelationId(ticketInfo2.getCorrelationId());
        ticketInfo2Entity.setNumberOfTickets(ticketInfo2.getNumberOfTickets());
        ticketInfo2Entity.setTimestamp(ticketInfo2.getTimestamp());
        StopMapper stopMapper = new StopMapper();
        ticketInfo2Entity.setFromStop(stopMapper.toStopEntity(ticketInfo2.getFromStop()));
        ticketInfo2Entity.setToStop(stopMapper.toStopEntity(ticketInfo2.getToStop()));
        ticketInfo2Entity.setFromStageStop(stopMapper.toStopEntity(ticketInfo2.getFromStageStop()));
        ticketInfo2Entity.setToStageStop(stopMapper.toStopEntity(ticketInfo2.getToStageStop()));
        ticketInfo2Entity.setRoute(new RouteMapper().toRouteEntity(ticketInfo2.getRoute()));
        ticketInfo2Entity.setFare(new FareMapper().toFareEntity(ticketInfo2.getFare()));

        return ticketInfo2Entity;
    }
}
