/*
 * Builds the "wallet added" analytics event from four strings: email, mobile, wallet type and
 * status. Chained setters fill the builder, and build() passes it to the private constructor. The
 * constructor adds each value under its label, then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class WalletAddedEvent extends BaseEvent {

    private WalletAddedEvent(String eventName,
                                WalletAddedBuilder builder){
        super(eventName);
        addAttribute("email", builder.email);
        addAttribute("mobile",builder.mobile);
        // The label "wallet type" contains a space and is the exact key given to addAttribute.
        addAttribute("wallet type",builder.walletType);
        // status is a free string. Nothing here limits it to success or failure wording, and it is
        // null when setStatus is not called.
        addAttribute("status",builder.status);
        addCommonFields(builder);
    }

    public static class WalletAddedBuilder extends ConnectionData{
        private String email;
        private String mobile;
        private String walletType;
        private String status;

        public WalletAddedEvent build(){ return new WalletAddedEvent("wallet added", this); }

        public WalletAddedBuilder setEmail(String email) {
            this.email=email;
            return this;
        }

        public WalletAddedBuilder setMobile(String mobile) {
            this.mobile=mobile;
            return this;
        }

        public WalletAddedBuilder setWalletType(String walletType) {
            this.walletType=walletType;
            return this;
        }

        public WalletAddedBuilder setStatus(String status) {
            this.status=status;
            return this;
        }
    }
}
