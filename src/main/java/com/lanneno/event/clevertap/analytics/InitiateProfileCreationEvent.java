/*
 * Builds the "Initiate Profile Creation" analytics event from six strings: mobile, profile type,
 * name, referral code, an unlabelled value and a touchpoint. Chained setters fill the builder, and
 * build() hands it to the private constructor. The constructor adds each value under its label,
 * then the common connection fields. Setters can be called in any order, and unset fields are
 * passed as null.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class InitiateProfileCreationEvent extends BaseEvent {


    private InitiateProfileCreationEvent(String eventName,
                                         InitiateProfileCreationBuilder builder){
        super(eventName);
        addAttribute("mobile",builder.mobile);
        // This label ends with a space, and that space is part of the key handed to addAttribute.
        // Any lookup on it has to include it.
        addAttribute("profile type selected ",builder.profileType);
        addAttribute("name",builder.name);
        addAttribute("referral code used",builder.referralCode);
        // The value from setUnlabeledValue is added under an empty label.
        addAttribute("",builder.unlabeledValue);
        addAttribute("touchpoint",builder.touchpoint);
        addCommonFields(builder);
    }

    public static class InitiateProfileCreationBuilder extends ConnectionData{
        private String profileType;
        private String referralCode;
        private String name;
        private String unlabeledValue;
        private String touchpoint;
        private String mobile;

        public InitiateProfileCreationEvent build(){ return new InitiateProfileCreationEvent("Initiate Profile Creation", this); }

        public InitiateProfileCreationBuilder setMobile(String mobile) {
            this.mobile=mobile;
            return this;
        }
        public InitiateProfileCreationBuilder setName(String name) {
            this.name=name;
            return this;
        }
        public InitiateProfileCreationBuilder setUnlabeledValue(String unlabeledValue) {
            this.unlabeledValue=unlabeledValue;
            return this;
        }
        public InitiateProfileCreationBuilder setProfileType(String profileType) {
            this.profileType=profileType;
            return this;
        }
        public InitiateProfileCreationBuilder setTouchpoint(String touchpoint) {
            this.touchpoint=touchpoint;
            return this;
        }
        public InitiateProfileCreationBuilder setReferralCode(String referralCode) {
            this.referralCode=referralCode;
            return this;
        }
    }
}
