/*
 * Copies a reservation's charges into an existing fare object and returns that same object.
 */
package com.zallevik.mapping;

import com.ralrobex.domain.route.Reservation;
import com.zallevik.IFare;

public class FareMapper {
    public static IFare fillFare(IFare localFare, Reservation reservationData) {
        localFare.setRate(reservationData.getTotal());
        // A null tax leaves the fare's amount unchanged.
        if (reservationData.getTax() != null) {
            localFare.setAmount(reservationData.getTax());
        }
        return localFare;
    }
}
