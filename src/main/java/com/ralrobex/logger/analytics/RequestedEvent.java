/*
 * Adds no properties, so Event.toMap yields only meta fields for it.
 */
package com.ralrobex.logger.analytics;

public interface RequestedEvent extends ProductEvent {


}
