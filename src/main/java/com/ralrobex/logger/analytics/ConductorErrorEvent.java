/*
 * Declares scenario, user-decision and feedback properties, each a String that reads null until
 * set.
 */
package com.ralrobex.logger.analytics;

public interface ConductorErrorEvent extends ProductEvent {
    void setScenario(String scenario);
    void setUserDecision(String decision);
    void setFeedbackSubmit(String s);
    String getScenario();
    String getUserDecision();
    String getFeedbackSubmit();
}
