/*
 * Declares an empty class with no members.
 */
package com.ralrobex.logger.analytics;

public class EventCatalog {

}
