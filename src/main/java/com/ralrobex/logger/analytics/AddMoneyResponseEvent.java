/*
 * Reuses every booking-response property unchanged for add-money responses, adding none.
 */
package com.ralrobex.logger.analytics;

public interface AddMoneyResponseEvent extends BookingResponseEvent {

}
