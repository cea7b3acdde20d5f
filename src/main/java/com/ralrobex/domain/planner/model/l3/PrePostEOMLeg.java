package com.ralrobex.domain.planner.model.l3;

/**
 * The first- or last-mile leg before or after a transit leg, as the planner server sends it. The
 * app only carries it along.
 */
public class PrePostEOMLeg {
}
