/*
 * Builds a Fare from a four-column row of seats, currency, price and discount, and stores it in
 * the caller's map keyed by seats.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.Fare;

import java.util.Map;

import javax.inject.Inject;

public class ZoneRowParser {

    @Inject
    public ZoneRowParser() {
    }

    public void parse(String[] row, Map<Integer, Fare> fareMap) {
        Fare fare = new Fare();
        if (row.length != 4)
            throw new IllegalArgumentException("Invalid csv Row String require Four");

        fare.setSeats(Integer.valueOf(row[0]));
        fare.setCurrency(row[1]);
        // Empty price or discount cells become null instead of failing the parse.
        fare.setPrice(row[2].isEmpty() ? null : Double.valueOf(row[2]));
        fare.setDiscount(row[3].isEmpty() ? null : Double.valueOf(row[3]));
        fareMap.put(fare.getSeats(), fare);

    }
}
