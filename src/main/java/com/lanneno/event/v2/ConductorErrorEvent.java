/*
 * Conductor error scenario, user decision and feedback, sent under the action name Conductor
 * Error.
 */
package com.lanneno.event.v2;

public interface ConductorErrorEvent extends ProductEvent {

    String getScenario();
    void setScenario(String scenario);

    String getUserDecision();
    void setUserDecision(String userDecision);

    String getFeedbackSubmit();
    void setFeedbackSubmit(String feedbackSubmit);
}
