/*
 * Builds the "logout" analytics event. It reports whether the app logout happened, plus three
 * string results for the other logout and clean-up steps. The builder is filled through chained
 * setters and passed by build() to the private constructor. The constructor adds four attributes
 * and then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class LogoutEvent extends BaseEvent {

    private LogoutEvent(String eventName, LogoutBuilder builder){
        super(eventName);
        // appLogout is a primitive boolean, so it reads false unless setAppLogout(true) was
        // called.
        addAttribute("app_logout",builder.appLogout);
        addAttribute("amazon_logout",builder.amazonLogout);
        addAttribute("db_clear",builder.dbClear);
        addAttribute("shared_preference_clear",builder.sharedPreferenceClear);
        addCommonFields(builder);
    }

    public static class LogoutBuilder extends ConnectionData{
        private boolean appLogout;
        /**
         * The other three steps are strings, not booleans. Callers choose the text that records
         * each outcome.
         */
        private String amazonLogout;
        private String dbClear;
        private String sharedPreferenceClear;

        public LogoutEvent build(){ return new LogoutEvent("logout", this); }

        public LogoutBuilder setAppLogout(boolean appLogout) {
            this.appLogout=appLogout;
            return this;
        }
        public LogoutBuilder setAmazonLogout(String amazonLogout) {
            this.amazonLogout=amazonLogout;
            return this;
        }
        public LogoutBuilder setDbClear(String dbClear) {
            this.dbClear=dbClear;
            return this;
        }
        public LogoutBuilder setSharedPreferenceClear(String sharedPreferenceClear) {
            this.sharedPreferenceClear=sharedPreferenceClear;
            return this;
        }
    }
}
