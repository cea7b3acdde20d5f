package com.zallevik;

import android.os.Parcelable;

/**
 * Ticket details set through the zallevik interfaces. Only the route and fare can be read back.
 */
public interface ITicketInfo extends Parcelable {

    void setFromStageStop(IStop stageStop);

    void setToStageStop(IStop stageStop);

    void setToStop(IStop toStop);

    void setFromStop(IStop fromStop);

    void setRoute(IRoute route);

    void setNumberOfTickets(int numOfTickets);

    void setFare(IFare fare);

    void setCorrelationId(String correlationId);

    IRoute getRoute();

    IFare getFare();
}
