/*
 * Reuses every BookingResponseEvent property, sent under the action name Add Money Response.
 */
package com.lanneno.event.v2;

public interface AddMoneyResponseEvent extends BookingResponseEvent {
}
