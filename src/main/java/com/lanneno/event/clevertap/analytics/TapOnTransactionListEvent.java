/*
 * Builds the "Tap On Transaction List" analytics event. It carries three strings: the tapped row,
 * its status and the agency. A chained builder collects them, and build() passes it to the private
 * constructor. The constructor adds the three attributes and then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class TapOnTransactionListEvent extends BaseEvent {


    private TapOnTransactionListEvent(String eventName,
                               TapOnTransactionListBuilder builder){
        super(eventName);
        // Row is a string, so a row position must be turned into text by the caller before setRow.
        addAttribute("Row",builder.row);
        addAttribute("Status",builder.status);
        addAttribute("Agency",builder.agency);
        addCommonFields(builder);
    }

    public static class TapOnTransactionListBuilder extends ConnectionData{
        private String row;
        private String status;
        private String agency;

        public TapOnTransactionListEvent build(){ return new TapOnTransactionListEvent("Tap On Transaction List", this); }

        public TapOnTransactionListBuilder setRow(String row) {
            this.row=row;
            return this;
        }
        public TapOnTransactionListBuilder setStatus(String status) {
            this.status=status;
            return this;
        }
        public TapOnTransactionListBuilder setAgency(String agency) {
            this.agency=agency;
            return this;
        }

    }
}
