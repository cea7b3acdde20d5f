/*
 * Builds an Operator from a two-column row of numeric id and name, then puts it into the caller's
 * map under that id.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.Operator;

import java.util.Map;

import javax.inject.Inject;

public class CodeRowParser {
    @Inject
    public CodeRowParser() {}

    public void parse(String[] row, Map<Integer, Operator> concessions) {
        Operator concession = new Operator();
        if(row.length != 2)
            throw new IllegalArgumentException("Invalid csv Row String require Four");

        concession.setId(Integer.parseInt(row[0]));
        concession.setName(row[1]);

        // A repeated id overwrites the earlier entry.
        concessions.put(concession.getId(), concession);
    }
}
