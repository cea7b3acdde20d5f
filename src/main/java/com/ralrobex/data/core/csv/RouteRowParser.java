/*
 * Turns a six-column row into a Reservation whose fare and operator are looked up by id in the
 * given maps, then appends it to the caller's list.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RouteRowParser {
    @Inject
    RouteRowParser() {
    }

    public void parse(String[] row, Map<Integer, Operator> concessions, Map<Integer, Fare> fares, List<Reservation> reservations) {
        if (row.length != 6)
            throw new IllegalArgumentException("Invalid csv Row String require 6");

        // A row whose fare id (column 1) or operator id (column 2) is absent from its map is
        // skipped silently rather than rejected, so no reservation gets a null fare or operator.
        if (!fares.containsKey(Integer.parseInt(row[1])) || !concessions.containsKey(Integer.parseInt(row[2]))) return;

        Reservation reservation = new Reservation();
        reservation.setReference(row[0]);
        reservation.setFare(fares.get(Integer.parseInt(row[1])));
        reservation.setOperator(concessions.get(Integer.parseInt(row[2])));
        reservation.setTotal(Double.parseDouble(row[3]));
        reservation.setDiscount(Double.parseDouble(row[4]));
        reservation.setSurcharge(Double.parseDouble(row[5]));
        reservations.add(reservation);
    }
}
