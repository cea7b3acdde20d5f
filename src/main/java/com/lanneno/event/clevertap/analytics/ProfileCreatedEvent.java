/*
 * Builds the "profile created" analytics event. A ProfileCreatedBuilder gathers six string values
 * through chained setters: user type, profile type, status, referral code, reason and duration.
 * build() passes the builder to the private constructor, which writes each value under a lowercase
 * attribute key and then adds the common ConnectionData fields the builder inherits. Values that
 * were never set stay null when passed on.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class ProfileCreatedEvent extends BaseEvent {
    private ProfileCreatedEvent(String eventName, ProfileCreatedBuilder builder) {
        super(eventName);
        addAttribute("user type", builder.userType);
        addAttribute("profile type used", builder.profileType);
        addAttribute("status", builder.status);
        addAttribute("referral code", builder.referralCode);
        addAttribute("reason", builder.reason);
        addAttribute("duration", builder.duration);
        addCommonFields(builder);
    }

    public static class ProfileCreatedBuilder extends ConnectionData {
        private String profileType;
        private String userType;
        private String status;
        private String referralCode;
        private String reason;
        private String duration;

        /**
         * Each call constructs a new event from the values the builder holds at that moment, and
         * the event name is always "profile created".
         */
        public ProfileCreatedEvent build() {
            return new ProfileCreatedEvent("profile created", this);
        }

        public ProfileCreatedBuilder setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public ProfileCreatedBuilder setProfileType(String profileType) {
            this.profileType = profileType;
            return this;
        }

        public ProfileCreatedBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public ProfileCreatedBuilder setReferralCode(String referralCode) {
            this.referralCode = referralCode;
            return this;
        }

        public ProfileCreatedBuilder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public ProfileCreatedBuilder setDuration(String duration) {
            this.duration = duration;
            return this;
        }
    }
}
