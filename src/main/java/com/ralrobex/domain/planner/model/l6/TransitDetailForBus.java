package com.ralrobex.domain.planner.model.l6;

import com.ralrobex.domain.planner.model.l5.TransitDetailForFrequency;

/**
 * A bus leg: buses come every few minutes.
 */
public class TransitDetailForBus extends TransitDetailForFrequency {
}
