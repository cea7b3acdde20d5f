/*
 * Converts metro trip data between the booking response model, the dl.model TripInfo and Tokens
 * types, and the mticketing TicketInfo type. transform(BookingDetails) builds one TripInfo per
 * kept booking item, filling missing token ids and mapping tokens, route, fare, dates and
 * subtypes. The TicketInfo and TripInfo conversions go through StopModelMapper and
 * RouteModelMapper. getTripDetail turns an active TripInfo into a MetroTripStartRequest.
 * transformTrip, transformTripInfoToToken and getReturnToken each build a display token; when a
 * token has no route of its own, they use the trip's route, with its ends swapped for RETURN
 * tokens.
 */
package com.lanneno.agency.metro.mapper;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l1.Tokens;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.model.MetroTripStartRequest;
import com.lanneno.paymentflow.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class TicketInfoModelMapper {

  public TicketInfo transform(TripInfo trip) {
    if (trip == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    TicketInfo ticket = new TicketInfo();

    // The trip id becomes the ticket's correlation id; the fare is copied even when there is no
    // route.
    ticket.setCorrelationId(trip.getTripId());
    ticket.setNumberOfTickets(trip.getNumberOfTickets());
    ticket.setItemSubType(trip.getItemSubType());
    ticket.setActivationDate(trip.getActivationDate());
    ticket.setPassType(trip.getPassType());

    // Stops and route are converted only when a route is set; in that case both end stops must be
    // non-null, or StopModelMapper throws IllegalArgumentException.
    if (trip.getRoute() != null) {
      StopModelMapper stopModelMapper = new StopModelMapper();
      ticket.setFromStop(stopModelMapper.transform(trip.getFromStop()));
      ticket.setToStop(stopModelMapper.transform(trip.getToStop()));
      RouteModelMapper routeModelMapper = new RouteModelMapper();;
      ticket.setRoute(routeModelMapper.transform(trip.getRoute()));
    }

    ticket.setFare(trip.getFare());

    return ticket;
  }

  public Collection<TicketInfo> transform(Collection<TripInfo> trips) {

    Collection<TicketInfo> ticketInfos;

    if (trips != null && !trips.isEmpty()) {
      ticketInfos = new ArrayList<>();

      for (TripInfo trip : trips) {
        ticketInfos.add(transform(trip));
      }
    } else {
      ticketInfos = Collections.emptyList();
    }

    return ticketInfos;
  }

  public ArrayList<TripInfo> transform(BookingDetails bookingDetails) {

    ArrayList<TripInfo> tripDetails = new ArrayList<>();

    if (bookingDetails == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    for (BookingItems bookingItem : bookingDetails.getBookingItemsList()) {
      TripInfo tripItem = new TripInfo();

      if (!CommonUtils.isEmpty (bookingItem.getTokens())) {
        for (Tokens tokens : bookingItem.getTokens()) {
          // Missing token references fall back to the item's reference transaction id
          if(CommonUtils.isEmpty(tokens.getRefTxnId())){
            tokens.setRefTxnId(bookingItem.getItemAttribute().getRefTxnId());
          }
          // The master QR code id also falls back to the item's reference transaction id; both
          // fallbacks change the token objects inside the booking item itself.
          if (CommonUtils.isEmpty(tokens.getMasterQrCodeId())){
            tokens.setMasterQrCodeId(bookingItem.getItemAttribute().getRefTxnId());
          }
        }
      }

      // Tokens are mapped only after the fallbacks above, so the mapped tokens carry the filled
      // ids.
      if (!CommonUtils.isEmpty(bookingItem.getTokens())) {
        TokenModelMapper tokenModelMapper = new TokenModelMapper();
        tripItem.setTokens((ArrayList<com.valrebex.lanneno.dl.model.Tokens>)
            tokenModelMapper.transform(bookingItem.getTokens()));
      }

      if (!CommonUtils.isEmpty(bookingItem.getBookingItemRoutesList())) {
        Route route = new Route();
        // Only the first route entry is used; with two entries the second is ignored. Ids are
        // joined with an empty string to become text, so 12 becomes "12".
        RouteDetails routeDetails = bookingItem.getBookingItemRoutesList().get(0);
        route.setRouteId(routeDetails.getRouteId());
        route.setAliasName(routeDetails.getRouteName());

        Stop stopFrom = new Stop();
        stopFrom.setAliasName(routeDetails.getSourceName());
        stopFrom.setBusStopsId(routeDetails.getSourceId() + "");

        Stop stopTo = new Stop();
        stopTo.setAliasName(routeDetails.getDestinationName());
        stopTo.setBusStopsId(routeDetails.getDestinationId() + "");

        tripItem.setFromStop(stopFrom);
        tripItem.setToStop(stopTo);
        tripItem.setRoute(route);
      }

      FareEntity fare = new FareEntity();
      // A total amount of zero leaves the fare rate at the FareEntity's initial value, but the
      // fare object is still attached.
      if (bookingItem.getTotalAmount() != 0) {
        fare.setRate(bookingItem.getTotalAmount());
      }
      tripItem.setFare(fare);

      // The booking date-time string must parse as a long, or NumberFormatException ends the whole
      // conversion; penalty and charge items replace this value below.
      tripItem.setActivationDate(Long.parseLong(bookingDetails.getBookingDateTime()));
      tripItem.setPendingReference(bookingDetails.getBookingId());

      // Enum valueOf throws IllegalArgumentException for an unknown name, which aborts the whole
      // list, not just this item.
      tripItem.setItemSubType(TripInfo.ItemSubType.valueOf(bookingItem.getItemSubType()));
      tripItem.setPaymentMethod(ItemType.valueOf(bookingItem.getItemType()));
      tripItem.setTripId(bookingItem.getItemAttribute().getRefTxnId());

      // The trip id defaults to the item's reference transaction id; for these two agencies it
      // becomes the master QR code id instead.
      if (bookingDetails.getCompany() == Agency2.DELHI_METRO
          || bookingDetails.getCompany() == Agency2.MUMBAI_MONORAIL) {
        tripItem.setTripId(bookingItem.getItemAttribute().getMasterQrCodeId());
      }

      tripItem.setExpiryDate(bookingItem.getExpiryDate());

      // The original token type, when present, becomes the secondary subtype, which the token
      // builders below copy into the alternate type.
      if (bookingItem.getItemAttribute().getOriginalTokenType() != null) {
        tripItem.setSecondaryItemSubType(
            TripInfo.ItemSubType.valueOf
                (bookingItem.getItemAttribute().getOriginalTokenType()));
      }

      switch (tripItem.getItemSubType()) {
        // The four penalty and charge subtypes take the item's own activation date and then go on
        // to the token check below.
        case EXIT_STATION_EXCESS_TIME_PENALTY:
        case SAME_STATION_EXCESS_TIME_PENALTY:
        case OVER_TRAVEL_CHARGE:
        case OVER_TRAVEL_PENALTY: {
          tripItem.setActivationDate(bookingItem.getActivationDate());
          break;
        }
        // TRIP_PASS sets the trip count and extended type id, then falls through into
        // STORE_VALUE_PASS. Both pass kinds are therefore added here, and the continue skips the
        // token check so they are not added twice.
        case TRIP_PASS: {
          tripItem.setNumberOfTickets(bookingItem.getItemAttribute().getTrips());
          tripItem.setItemExtendedTypeId(bookingItem.getItemAttribute().getItemExtendedTypeId());
        }
        // Passes are kept even when they carry no tokens
        case STORE_VALUE_PASS: {
          tripDetails.add(tripItem);
          continue;
        }
        default:
          break;
      }

      // All other subtypes are kept only when they have at least one token; for example, a penalty
      // item with no tokens is dropped.
      if (!CommonUtils.isEmpty(bookingItem.getTokens())) {
        tripDetails.add(tripItem);
      }
    }

    return tripDetails;

  }

  /**
   * The ticket's route, both end stops and fare must be non-null, as each is read without a check.
   * Only the ticket count, route id and alias, stop names and ids, and fare amount are carried
   * back.
   */
  public TripInfo transform(TicketInfo ticket) {
    if (ticket == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    TripInfo tripInfo = new TripInfo();
    tripInfo.setNumberOfTickets(ticket.getNumberOfTickets());

    Route route = new Route();
    route.setRouteId(ticket.getRoute().getRouteId());
    route.setAliasName(ticket.getRoute().getAliasName());

    Stop stopFrom = new Stop();
    stopFrom.setAliasName(ticket.getFromStop().getAliasName());
    stopFrom.setBusStopsId(ticket.getFromStop().getBusStopsId() + "");

    Stop stopTo = new Stop();
    stopTo.setAliasName(ticket.getToStop().getAliasName());
    stopTo.setBusStopsId(ticket.getToStop().getBusStopsId() + "");

    FareEntity fare = new FareEntity();
    fare.setRate(ticket.getFare().getAmount());

    tripInfo.setFromStop(stopFrom);
    tripInfo.setToStop(stopTo);
    tripInfo.setRoute(route);
    tripInfo.setFare(fare);
    return tripInfo;
  }

  /**
   * company must be non-null. The company reference id comes from generateBookingNo with the given
   * random value and the current time in milliseconds; the issue time reads the clock again, so
   * the two times can differ slightly.
   */
  public MetroTripStartRequest getTripDetail(Agency2 company,
                                             TripInfo activeTicket,
                                             long randGenerated) {
    if (activeTicket == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    final MetroTripStartRequest tripRequest = new MetroTripStartRequest();
    tripRequest.setCompany(company.getCompanyName());
    tripRequest.setCompanyReferenceId(MetroTokenClient.generateBookingNo(randGenerated,
        String.valueOf(new Date ().getTime ())));
    tripRequest.setBookingNo(activeTicket.getPendingReference());
    // The item type is always PASS, whatever the trip's payment method.
    tripRequest.setItemType(ItemType.PASS.getItemType());
    tripRequest.setItemSubType(activeTicket.getItemSubType().getItemSubType());
    tripRequest.setCompanyItemId(activeTicket.getTripId());
    tripRequest.setIssueTime(String.valueOf(new Date ().getTime ()));
    // If either extended-type getter throws, both fields are reset to 0 and the empty string, even
    // when the id had already been set.
    try {
      tripRequest.setItemExtendedTypeId(activeTicket.getItemExtendedTypeId());
      tripRequest.setItemExtendedType(activeTicket.getItemExtendedType());
    } catch (Exception e){
      e.printStackTrace();
      tripRequest.setItemExtendedTypeId(0);
      tripRequest.setItemExtendedType("");
    }
    return tripRequest;
  }


  /**
   * Reads only the first token, so the trip's token list must hold at least one entry. A token
   * with its own route keeps that route and fare. Otherwise the trip's route takes the trip's end
   * stops, swapped for RETURN: a trip from A to B gives a return token from B to A, and the trip
   * fare is used.
   */
  public com.valrebex.lanneno.dl.model.Tokens transformTrip(TripInfo tripInfo) {
    if (tripInfo == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    com.valrebex.lanneno.dl.model.Tokens tokens = new com.valrebex.lanneno.dl.model.Tokens();

    tokens.setStatus(tripInfo.getTokens().get(0).getStatus());
    tokens.setTokenType(tripInfo.getTokens().get(0).getTokenType());
    tokens.setCreation(tripInfo.getTokens().get(0).getCreation());
    if (tripInfo.getTokens().get(0).getRoute() != null) {
      tokens.setRoute(tripInfo.getTokens().get(0).getRoute());
      tokens.setFare(tripInfo.getTokens().get(0).getFare());
    } else {
      if (tripInfo.getRoute() != null) {
        tokens.setRoute(tripInfo.getRoute());

        if (tokens.getTokenType() == TokenType.RETURN) {
          tokens.getRoute().setFromStop(tripInfo.getToStop());
          tokens.getRoute().setToStop(tripInfo.getFromStop());
        } else {
          tokens.getRoute().setFromStop(tripInfo.getFromStop());
          tokens.getRoute().setToStop(tripInfo.getToStop());
        }
      }
      tokens.setFare(tripInfo.getFare());
    }
    tokens.setDisplayCode(tripInfo.getTokens().get(0).getDisplayCode());
    tokens.setQrCodeId(tripInfo.getTokens().get(0).getQrCodeId());
    tokens.setQrCode(tripInfo.getTokens().get(0).getQrCode());
    tokens.setExpiry(tripInfo.getTokens().get(0).getExpiry());
    tokens.setDisplayDate(tripInfo.getTokens().get(0).getDisplayDate());
    // The display text is the trip id, not the token's own display text.
    tokens.setDisplayText(tripInfo.getTripId());
    tokens.setTripInfoType(tripInfo.getItemSubType());
    tokens.setAlternateType(tripInfo.getSecondaryItemSubType());
    return tokens;
  }

  /**
   * tokens must be non-null, and tripInfo is always read from the display text onward. When the
   * token has no route, a new Route holding only the two stops is built, so no route id or alias
   * is carried. The trip fare is used even when the trip has no route.
   */
  public com.valrebex.lanneno.dl.model.Tokens transformTripInfoToToken(com.valrebex.lanneno.dl.model.Tokens tokens,
                                                                          TripInfo tripInfo) {
    if (tokens == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    com.valrebex.lanneno.dl.model.Tokens tokenData = new com.valrebex.lanneno.dl.model.Tokens();

    tokenData.setStatus(tokens.getStatus());

    tokenData.setTokenType(tokens.getTokenType());

    tokenData.setCreation(tokens.getCreation());

    if(!CommonUtils.isEmpty(tokens.getDisplayCode())){
      tokenData.setDisplayCode(tokens.getDisplayCode());
    }
    else {
      tokenData.setDisplayCode(tokens.getDisplayText());
    }

    tokenData.setQrCodeId(tokens.getQrCodeId());

    tokenData.setQrCode(tokens.getQrCode());

    tokenData.setExpiry(tokens.getExpiry());

    tokenData.setDisplayDate(tokens.getDisplayDate());
    if(tokens.getRoute() != null) {
      tokenData.setRoute(tokens.getRoute());
      tokenData.setFare(tokens.getFare());
    } else{
      if(tripInfo.getRoute() != null) {
        Route rt = new Route();
        if (tokenData.getTokenType() == TokenType.RETURN) {
          rt.setFromStop(tripInfo.getToStop());
          rt.setToStop(tripInfo.getFromStop());
        } else {
          rt.setFromStop(tripInfo.getFromStop());
          rt.setToStop(tripInfo.getToStop());
        }
        tokenData.setRoute(rt);
      }
      tokenData.setFare(tripInfo.getFare());
    }
    tokenData.setDisplayText(tripInfo.getTripId());
    tokenData.setTripInfoType(tripInfo.getItemSubType());
    tokenData.setAlternateType(tripInfo.getSecondaryItemSubType());

    return tokenData;

  }

  /**
   * Every token is written into the same result, so each pass overwrites the previous one and the
   * last token's values remain; with two tokens, the second one's values are returned. An empty
   * token list leaves only the trip subtype and alternate type set. When a token lacks a route,
   * the trip's route is used and must be non-null, because its stops are set directly on it.
   */
  public com.valrebex.lanneno.dl.model.Tokens getReturnToken(TripInfo tripInfo) {
    if (tripInfo == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    com.valrebex.lanneno.dl.model.Tokens tokenData = new com.valrebex.lanneno.dl.model.Tokens();

    for (com.valrebex.lanneno.dl.model.Tokens tokens : tripInfo.getTokens()) {
      tokenData.setStatus(tokens.getStatus());

      tokenData.setTokenType(tokens.getTokenType());


      if (tokens.getRoute() != null) {
        tokenData.setRoute(tokens.getRoute());
        tokenData.setFare(tokens.getFare());
      } else {

        tokenData.setRoute(tripInfo.getRoute());
        if (tokenData.getTokenType() == TokenType.RETURN) {
          tokenData.getRoute().setFromStop(tripInfo.getToStop());
          tokenData.getRoute().setToStop(tripInfo.getFromStop());
        } else {
          tokenData.getRoute().setFromStop(tripInfo.getFromStop());
          tokenData.getRoute().setToStop(tripInfo.getToStop());
        }

        tokenData.setFare(tripInfo.getFare());
      }

      tokenData.setQrCodeId(tokens.getQrCodeId());

      tokenData.setQrCode(tokens.getQrCode());

      tokenData.setExpiry(tokens.getExpiry());

      tokenData.setDisplayDate(tokens.getDisplayDate());

      tokenData.setDisplayText(tokens.getDisplayText());

      if (!CommonUtils.isEmpty(tokens.getDisplayCode())) {
        tokenData.setDisplayCode(tokens.getDisplayCode());
      } else {
        tokenData.setDisplayCode(tokens.getDisplayText());
      }

      tokenData.setCreation(tokens.getCreation());
    }
    tokenData.setTripInfoType(tripInfo.getItemSubType());
    tokenData.setAlternateType(tripInfo.getSecondaryItemSubType());
    return tokenData;

  }
}
