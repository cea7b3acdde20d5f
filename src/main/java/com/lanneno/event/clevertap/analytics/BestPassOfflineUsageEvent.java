/*
 * Builds an analytics event named "Best Pass Offline Usage" from a fluent builder that mixes
 * strings, an int and two booleans. Chained setters fill the fields, and build() passes the
 * builder to the private constructor. The constructor adds six labelled attributes, then the
 * common connection fields. Primitive fields have Java defaults, so an unset count arrives as 0
 * and an unset flag as false. Neither can be told apart from a value that was really set.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class BestPassOfflineUsageEvent extends BaseEvent {


    private BestPassOfflineUsageEvent(String eventName,
                                     BestPassOfflineUsageBuilder builder){
        super(eventName);
        // The labels use snake_case keys. Their order here, not the field order, decides the order
        // of the addAttribute calls.
        addAttribute("product_type", builder.productType);
        addAttribute("product_status",builder.productStatus);
        addAttribute("user_authorise_status",builder.userAuthoriseStatus);
        addAttribute("current_offline_usage_count",builder.currentOfflineUsageCount);
        addAttribute("offline_usage_allowed",builder.offlineUsageAllowed);
        addAttribute("api_status",builder.apiStatus);
        addCommonFields(builder);
    }

    public static class BestPassOfflineUsageBuilder extends ConnectionData {
        private String productType;
        private String productStatus;
        /**
         * This stays 0 unless setCurrentOfflineUsageCount is called. The int is passed to
         * addAttribute as it is, with no range check.
         */
        private int currentOfflineUsageCount;
        private boolean offlineUsageAllowed;
        /**
         * This stays false when setUserAuthoriseStatus is never called. It is recorded under
         * "user_authorise_status".
         */
        private boolean userAuthoriseStatus;
        private String apiStatus;

        public BestPassOfflineUsageEvent build() {
            return new BestPassOfflineUsageEvent("Best Pass Offline Usage", this);
        }

        public BestPassOfflineUsageBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public BestPassOfflineUsageBuilder setProductStatus(String productStatus) {
            this.productStatus = productStatus;
            return this;
        }

        public BestPassOfflineUsageBuilder setApiStatus(String apiStatus) {
            this.apiStatus = apiStatus;
            return this;
        }

        public BestPassOfflineUsageBuilder setOfflineUsageAllowed(boolean offlineUsageAllowed) {
            this.offlineUsageAllowed = offlineUsageAllowed;
            return this;
        }

        public BestPassOfflineUsageBuilder setCurrentOfflineUsageCount(int currentOfflineUsageCount) {
            this.currentOfflineUsageCount = currentOfflineUsageCount;
            return this;
        }

        public BestPassOfflineUsageBuilder setUserAuthoriseStatus(boolean userAuthoriseStatus) {
            this.userAuthoriseStatus = userAuthoriseStatus;
            return this;
        }
    }
}
