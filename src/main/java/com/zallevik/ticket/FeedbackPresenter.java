/*
 * Opens the feedback screen by delegating to the injected interactor, which must be set before
 * openFeedback is called.
 */
package com.zallevik.ticket;

import android.app.Activity;

import javax.inject.Inject;

public class FeedbackPresenter {

    @Inject
    com.lanneno.agency.TicketPresenter interactor;

    @Inject
    public FeedbackPresenter() {
    }

    public void openFeedback(Activity activity) {
        interactor.navigateToFeedbackScreen(activity);
    }
}
