/*
 * Checked exception with no fields or constructors of its own, so callers must catch or declare
 * it.
 */
package com.ralrobex.data.lanneno.exception;

public class TicketInfoNotFoundException extends Exception {
}
