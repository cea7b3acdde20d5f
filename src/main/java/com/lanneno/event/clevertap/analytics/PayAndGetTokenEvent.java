/*
 * Builds an analytics event whose name can vary and which carries one "Flow" attribute plus the
 * common connection fields. buildDefault() and buildWithFlow(name) are the two entry points. Both
 * create the event through the private constructor, which records the builder's flow field.
 */
package com.lanneno.event.clevertap.analytics;

import android.text.TextUtils;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class PayAndGetTokenEvent extends BaseEvent {

    private PayAndGetTokenEvent(String eventName,
                                PayAndGetTokenEvent.PayAndGetTokenBuilder builder){
        super(eventName);
        // This value comes from setFlow. The name passed to buildWithFlow only becomes the event
        // name and is not stored here, so the two can differ.
        addAttribute("Flow",builder.flow);
        addCommonFields(builder);
    }

    public static class PayAndGetTokenBuilder
            extends ConnectionData {
        private String flow;

        public PayAndGetTokenEvent buildDefault(){
            // This delegates with the default name, so it gives the same result as
            // buildWithFlow(null).
            return buildWithFlow("Pay And Get Token");
        }

        // the given flow becomes the event name, falling back to the default name when empty
        public PayAndGetTokenEvent buildWithFlow(String flow) {
            // TextUtils.isEmpty is true for both null and a zero-length string. Both fall back to
            // the default name.
            if(TextUtils.isEmpty(flow)) {
                return new PayAndGetTokenEvent("Pay And Get Token", this);
            } else {
                return new PayAndGetTokenEvent(flow, this);
            }
        }

        public PayAndGetTokenBuilder setFlow(String flow) {
            this.flow=flow;
            return this;
        }
    }
}
