/*
 * Maps metro tokens in both directions between the payment-domain Tokens and the dl-model Tokens.
 * The two single-token methods do the copying, and the collection methods loop over them. A null
 * collection becomes an empty list. The domain side keeps a list of RouteDetails with int stop
 * ids, while the dl side keeps one Route with String ids. Mapping to the domain builds a
 * one-element list; mapping back reads only the first entry.
 */
package com.lanneno.agency.metro.mapper;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.Tokens;
import com.zallevik.IStop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Copies metro tokens between the payment domain Tokens (as the server sends them in a booking
 * item) and the dl model Tokens that the ticket screens show. Both sides are equal by qrCodeId.
 */
public class TokenModelMapper {

  /** A dl token as the domain token that a stored booking item holds. */
  public com.ralrobex.domain.payment.l1.Tokens transform(Tokens tokens) {
    // A null token throws here, and a null element inside a collection throws through
    // transformCollection.
    if (tokens == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }
    com.ralrobex.domain.payment.l1.Tokens domainToken = new com.ralrobex.domain.payment.l1.Tokens();
    domainToken.setQrCodeId(tokens.getQrCodeId());
    domainToken.setQrCode(tokens.getQrCode());
    // Type and status are stored as strings on the domain side, and a null on the dl side stays
    // null.
    domainToken.setType(tokens.getTokenType() == null ? null : tokens.getTokenType().getType());
    domainToken.setStatus(tokens.getStatus() == null ? null : tokens.getStatus().getState());
    domainToken.setExpiry(tokens.getExpiry());
    domainToken.setIssueTime(tokens.getCreation());
    domainToken.setDisplayDate(tokens.getDisplayDate());
    // The fare amount is copied only when a fare exists; otherwise the domain fare is left
    // untouched.
    if (tokens.getFare() != null) {
      domainToken.setFare(tokens.getFare().getAmount());
    }
    Route route = tokens.getRoute();
    if (route != null) {
      RouteDetails routeDetails = new RouteDetails();
      routeDetails.setRouteId(route.getRouteId());
      routeDetails.setRouteName(route.getAliasName());
      IStop from = route.getFromStop();
      IStop to = route.getToStop();
      if (from != null) {
        routeDetails.setSourceName(from.getBusStopName());
        // Stop ids go through toInt, so "101" becomes 101, while "A1" or null becomes 0.
        routeDetails.setSourceId(toInt(from.getBusStopsId()));
      }
      if (to != null) {
        routeDetails.setDestinationName(to.getBusStopName());
        routeDetails.setDestinationId(toInt(to.getBusStopsId()));
      }
      // A one-element list, matching the single Route a dl token holds.
      List<RouteDetails> routes = new ArrayList<>();
      routes.add(routeDetails);
      domainToken.setRoute(routes);
    }
    return domainToken;
  }

  /** The domain tokens of a booking item as dl tokens, in an ArrayList (callers cast to it). */
  public Collection<Tokens> transform(Collection<com.ralrobex.domain.payment.l1.Tokens> tokens) {
    // An ArrayList is always returned, never null, because callers cast to it.
    ArrayList<Tokens> dlTokens = new ArrayList<>();
    if (tokens != null) {
      for (com.ralrobex.domain.payment.l1.Tokens token : tokens) {
        dlTokens.add(transformToken(token));
      }
    }
    return dlTokens;
  }

  /** The dl tokens of a trip as the domain tokens a stored booking item holds. */
  public List<com.ralrobex.domain.payment.l1.Tokens> transformCollection(Collection<Tokens> tokens) {
    List<com.ralrobex.domain.payment.l1.Tokens> domainTokens = new ArrayList<>();
    if (tokens != null) {
      for (Tokens token : tokens) {
        domainTokens.add(transform(token));
      }
    }
    return domainTokens;
  }

  public Tokens transformToken(com.ralrobex.domain.payment.l1.Tokens token) {
    if (token == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }
    Tokens tokens = new Tokens();
    tokens.setQrCodeId(token.getQrCodeId());
    tokens.setQrCode(token.getQrCode());
    if (token.getType() != null) {
      // Type and status are set only when present, so a null stays unset on the dl token.
      tokens.setTokenType(TokenType.valueOf(token.getType()));
    }
    if (token.getStatus() != null) {
      tokens.setStatus(TicketState.valueOf(token.getStatus()));
    }
    tokens.setExpiry(token.getExpiry());
    tokens.setCreation(token.getIssueTime());
    tokens.setDisplayDate(token.getDisplayDate());
    // Unlike the route, a FareEntity is always attached. The domain fare is set as its rate, while
    // the other direction reads the amount.
    FareEntity fare = new FareEntity();
    fare.setRate(token.getFare());
    tokens.setFare(fare);
    // Only the first RouteDetails is used, so any further entries are dropped.
    if (token.getRoute() != null && !token.getRoute().isEmpty()) {
      RouteDetails routeDetails = token.getRoute().get(0);
      Route route = new Route();
      route.setRouteId(routeDetails.getRouteId());
      route.setAliasName(routeDetails.getRouteName());
      route.setFromStop(stop(routeDetails.getSourceId(), routeDetails.getSourceName()));
      route.setToStop(stop(routeDetails.getDestinationId(), routeDetails.getDestinationName()));
      tokens.setRoute(route);
    }
    return tokens;
  }

  /**
   * The single domain name fills both the stop name and the alias. The id comes back as text, so 0
   * becomes "0".
   */
  private static Stop stop(int id, String name) {
    Stop stop = new Stop();
    stop.setBusStopsId(String.valueOf(id));
    stop.setBusStopName(name);
    stop.setAliasName(name);
    return stop;
  }

  /**
   * Integer.parseInt also throws NumberFormatException for null, so a missing id maps to 0 as
   * well.
   */
  private static int toInt(String id) {
    try {
      return Integer.parseInt(id);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
