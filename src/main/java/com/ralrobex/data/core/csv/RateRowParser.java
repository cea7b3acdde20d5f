/*
 * Reads a five-column row into a RouteKey with amount from column 3 and limit from column 4,
 * stored in the caller's map under a key joined from columns 0 to 2.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.RouteKey;

import java.util.Map;

import javax.inject.Inject;

public class RateRowParser {
    @Inject
    public RateRowParser() {
    }

    /**
     * A row that repeats the same three key columns replaces the earlier entry.
     */
    public void parse(String[] row, Map<String, RouteKey> exceptions) {

        if (row.length != 5)
            throw new IllegalArgumentException("Invalid csv Row String require Five");

        RouteKey exception = new RouteKey();
        exception.setLimit(Double.parseDouble(row[4]));
        exception.setAmount(Double.parseDouble(row[3]));

        String key = RouteKey.joinKey(row[0], row[1], row[2]);
        exceptions.put(key, exception);
    }
}
