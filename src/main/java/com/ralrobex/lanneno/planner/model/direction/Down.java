/*
 * Empty subclass of Itinerary that adds no fields or behavior, so it only serves as a distinct
 * type.
 */
package com.ralrobex.lanneno.planner.model.direction;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;

public class Down extends Itinerary {

}
