/*
 * Adds no properties, so Event.toMap yields only meta fields.
 */
package com.ralrobex.logger.analytics;

public interface SelectProductEvent extends ProductEvent {



}
