package com.ralrobex.domain.planner.model.l6;

import com.ralrobex.domain.planner.model.l5.TransitDetailForFrequency;

/**
 * A metro leg: trains come every few minutes.
 */
public class TransitDetailForMetro extends TransitDetailForFrequency {
}
