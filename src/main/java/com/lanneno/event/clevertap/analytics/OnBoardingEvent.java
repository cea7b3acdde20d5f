/*
 * Builds the "OnBoarding" analytics event from two strings, the user's action and the page it
 * happened on. A chained builder collects them, and build() passes it to the private constructor,
 * which adds both attributes and then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class OnBoardingEvent extends BaseEvent {


    private OnBoardingEvent(String eventName,
                                     OnBoardingBuilder builder){
        super(eventName);
        // Both values are free strings. If a setter is not called, null is passed for that label.
        addAttribute("User Action",builder.userAction);
        addAttribute("Page",builder.page);
        addCommonFields(builder);
    }

    public static class OnBoardingBuilder extends ConnectionData{
        private String userAction;
        private String page;

        public OnBoardingEvent build(){ return new OnBoardingEvent("OnBoarding", this); }

        public OnBoardingBuilder setUserAction(String userAction) {
            this.userAction=userAction;
            return this;
        }

        public OnBoardingBuilder setPage(String page) {
            this.page=page;
            return this;
        }
    }
}
