/*
 * Builds the "Referral Code Shared" analytics event, recording the user's mobile number, the
 * platform picked for sharing, and the referral code and link. ReferralCodeSharedBuilder holds the
 * four strings set through chained setters. build() passes it to the private constructor, which
 * copies each string into a named attribute and then adds the builder's common ConnectionData
 * fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class ReferralCodeSharedEvent extends BaseEvent {
    private ReferralCodeSharedEvent(String eventName, ReferralCodeSharedBuilder builder) {
        super(eventName);
        addAttribute("user mobile number", builder.userMobileNumber);
        // The builder field is platform but the reported key is "platform selected"; setPlatform
        // is what fills it.
        addAttribute("platform selected", builder.platform);
        addAttribute("referral code", builder.referralCode);
        addAttribute("referral link", builder.referralLink);
        addCommonFields(builder);
    }

    public static class ReferralCodeSharedBuilder extends ConnectionData {
        private String userMobileNumber;
        private String platform;
        private String referralCode;
        private String referralLink;

        public ReferralCodeSharedEvent build() {
            return new ReferralCodeSharedEvent("Referral Code Shared", this);
        }

        public ReferralCodeSharedBuilder setUserMobileNumber(String userMobileNumber) {
            this.userMobileNumber = userMobileNumber;
            return this;
        }

        public ReferralCodeSharedBuilder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public ReferralCodeSharedBuilder setReferralCode(String referralCode) {
            this.referralCode = referralCode;
            return this;
        }

        public ReferralCodeSharedBuilder setReferralLink(String referralLink) {
            this.referralLink = referralLink;
            return this;
        }
    }
}
