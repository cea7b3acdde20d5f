/*
 * Builds the "initiate link wallet" analytics event from an email, a mobile number and the chosen
 * wallet, all strings. The builder sets them in any order. build() passes the builder to the
 * private constructor, which adds three attributes and then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class InitiateLinkWalletEvent extends BaseEvent {


    private InitiateLinkWalletEvent(String eventName,
                                     InitiateLinkWalletBuilder builder){
        super(eventName);
        addAttribute("email",builder.email);
        addAttribute("mobile",builder.mobile);
        // The label contains a space, "wallet selected", and is the exact key given to
        // addAttribute.
        addAttribute("wallet selected",builder.walletSelected);

        addCommonFields(builder);
    }

    public static class InitiateLinkWalletBuilder extends ConnectionData{
        private String email;
        private String mobile;
        private String walletSelected;

        /**
         * The event name is all lower case, unlike most sibling events.
         */
        public InitiateLinkWalletEvent build(){ return new InitiateLinkWalletEvent("initiate link wallet", this); }

        public InitiateLinkWalletBuilder setWalletSelected(String walletSelected) {
            this.walletSelected=walletSelected;
            return this;
        }

        public InitiateLinkWalletBuilder setEmail(String email) {
            this.email=email;
            return this;
        }

        public InitiateLinkWalletBuilder setMobile(String mobile) {
            this.mobile=mobile;
            return this;
        }
    }
}
