/*
 * Builds a "Request Pass Recharge" analytics event that describes a pass recharge request. Callers
 * fill a PassRechargeBuilder through chained setters and then call build(), which hands the
 * builder to the private constructor. That constructor copies each of the six string fields into a
 * named attribute, then adds the common fields the builder holds through its ConnectionData
 * superclass. The event name is fixed, and any field left unset is passed on as null.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class PassRechargeEvent extends BaseEvent {
    /**
     * Private, so an instance can only come from PassRechargeBuilder.build(); the key strings here
     * are the attribute names passed on, so renaming one changes the reported data.
     */
    private PassRechargeEvent(String eventName, PassRechargeBuilder builder) {
        super(eventName);
        addAttribute("Pass Type", builder.passType);
        addAttribute("Pass Category", builder.passCategory);
        addAttribute("Concession Type", builder.concessionType);
        addAttribute("Recharge Duration", builder.rechargeDuration);
        addAttribute("Agency",builder.agency);
        addAttribute("Page",builder.page);
        addCommonFields(builder);
    }

    public static class PassRechargeBuilder extends ConnectionData{
        private String passType;
        private String passCategory;
        private String concessionType;
        private String rechargeDuration;
        private String agency;
        private String page;

        public PassRechargeEvent build(){
            return new PassRechargeEvent("Request Pass Recharge", this);
        }

        public PassRechargeBuilder setPassType(String passType) {
            this.passType = passType;
            return this;
        }

        public PassRechargeBuilder setPassCategory(String passCategory) {
            this.passCategory = passCategory;
            return this;
        }

        public PassRechargeBuilder setConcessionType(String concessionType) {
            this.concessionType = concessionType;
            return this;
        }

        public PassRechargeBuilder setRechargeDuration(String rechargeDuration) {
            this.rechargeDuration = rechargeDuration;
            return this;
        }

        public PassRechargeBuilder setAgency(String agency){
            this.agency = agency;
            return this;
        }
        public PassRechargeBuilder setPage(String page){
            this.page= page;
            return this;
        }
    }
}
