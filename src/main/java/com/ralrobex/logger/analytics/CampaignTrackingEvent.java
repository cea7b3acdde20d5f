package com.ralrobex.logger.analytics;

/**
 * A tap on a campaign screen: which campaign, and what the user did there. Write-only; the keys
 * are CampaignName and Action.
 */
public interface CampaignTrackingEvent extends ProductEvent {

    enum CampaignName {
        METRO_TEASER("Metro Teaser");

        private final String value;

        CampaignName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum Action {
        MT_TAP_ON_SUBSCRIBE("Tap On Subscribe");

        private final String value;

        Action(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    void setCampaignName(String campaignName);

    void setAction(String action);
}
