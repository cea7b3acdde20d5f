/*
 * Captures one step of the ticket screen as an immutable object that the analytics tracker pushes
 * through pushEvent, named by its simple class name with toString() as its Details. A step sets
 * only the values it knows on CleverTapEventBuilder. It then passes the agency to build(), which
 * keeps only the agency's name.
 */
package com.lanneno.event.clevertap.model;

import com.lanneno.paymentflow.model.pgmodel.Company;

/**
 * A step of the NMMT/MBMT ticket screen as the analytics tracker records it: the agency and the
 * one value the step set (repeat user, profile creation, route chosen, pending ticket). Built with
 * {@link CleverTapEventBuilder}; its text form carries every value.
 */
public class CleverTapEvent {

    private final String company;
    private final String userType;
    private final String profileCreationInitiated;
    private final String profileCreated;
    private final String routeDetails;
    private final String pendingTicketFound;

    /**
     * The agency is read here rather than held on the builder. A null company gives a null company
     * value; otherwise only the String from getCompanyName() is kept, so later changes to the
     * Company object do not reach the event.
     */
    private CleverTapEvent(CleverTapEventBuilder builder, Company company) {
        this.company = company == null ? null : company.getCompanyName();
        this.userType = builder.userType;
        this.profileCreationInitiated = builder.profileCreationInitiated;
        this.profileCreated = builder.profileCreated;
        this.routeDetails = builder.routeDetails;
        this.pendingTicketFound = builder.pendingTicketFound;
    }

    @Override
    public String toString() {
        // Every field appears, unset ones as "null". The m-ticket event class has the same simple
        // name and the same "CleverTapEvent{" prefix, so only the keys after it tell the two
        // apart.
        return "CleverTapEvent{company=" + company + ", userType=" + userType + ", profileCreationInitiated="
                + profileCreationInitiated + ", profileCreated=" + profileCreated + ", routeDetails=" + routeDetails
                + ", pendingTicketFound=" + pendingTicketFound + '}';
    }

    public static class CleverTapEventBuilder {
        private String userType;
        private String profileCreationInitiated;
        private String profileCreated;
        private String routeDetails;
        private String pendingTicketFound;

        public CleverTapEventBuilder setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public CleverTapEventBuilder setProfileCreationInitiated(String profileCreationInitiated) {
            this.profileCreationInitiated = profileCreationInitiated;
            return this;
        }

        public CleverTapEventBuilder setProfileCreated(String profileCreated) {
            this.profileCreated = profileCreated;
            return this;
        }

        public CleverTapEventBuilder setRouteDetails(String routeDetails) {
            this.routeDetails = routeDetails;
            return this;
        }

        public CleverTapEventBuilder setPendingTicketFound(String pendingTicketFound) {
            this.pendingTicketFound = pendingTicketFound;
            return this;
        }

        /**
         * Can be called again, with the same or another company, to build further events from the
         * current builder values.
         */
        public CleverTapEvent build(Company company) {
            return new CleverTapEvent(this, company);
        }
    }
}
