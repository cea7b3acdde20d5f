/*
 * Holds the values of one m-ticket request as an immutable object for the analytics tracker.
 * Callers set values on the Builder in any order and then call build(). CleverTapTracker.pushEvent
 * sends the class's simple name as the event name and toString() as the Details attribute.
 */
package com.lanneno.event.clevertap.events;

/**
 * An m-ticket request as the analytics tracker records it: bus, stops, ticket count, amount,
 * direction and the flow it came from. Built with {@link Builder}; its text form carries every
 * value.
 */
public class CleverTapEvent {

    /**
     * Every value is kept as text, and the ticket count and amount are not parsed, so "2" and "02"
     * stay different values.
     */
    private final String busNumber;
    private final String source;
    private final String destination;
    private final String numberOfTickets;
    private final String amount;
    private final String direction;
    private final String flow;

    /**
     * Copies the builder's values, so changing the builder after build() does not change this
     * event. A value that was never set stays null and prints as "null".
     */
    private CleverTapEvent(Builder builder) {
        busNumber = builder.busNumber;
        source = builder.source;
        destination = builder.destination;
        numberOfTickets = builder.numberOfTickets;
        amount = builder.amount;
        direction = builder.direction;
        flow = builder.flow;
    }

    /**
     * pushEvent sends this text as the only attribute besides the event name. The model package's
     * class has the same simple name, so the keys in this text are what tell the two kinds of
     * event apart.
     */
    @Override
    public String toString() {
        return "CleverTapEvent{busNumber=" + busNumber + ", source=" + source + ", destination=" + destination
                + ", numberOfTickets=" + numberOfTickets + ", amount=" + amount + ", direction=" + direction
                + ", flow=" + flow + '}';
    }

    /**
     * Each setter returns the same builder so calls can chain. build() can be called again to make
     * a further event from the current values.
     */
    public static class Builder {
        private String busNumber;
        private String source;
        private String destination;
        private String numberOfTickets;
        private String amount;
        private String direction;
        private String flow;

        public Builder setBusNumber(String busNumber) {
            this.busNumber = busNumber;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public Builder setNumberOfTickets(String numberOfTickets) {
            this.numberOfTickets = numberOfTickets;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setDirection(String direction) {
            this.direction = direction;
            return this;
        }

        public Builder setFlow(String flow) {
            this.flow = flow;
            return this;
        }

        public CleverTapEvent build() {
            return new CleverTapEvent(this);
        }
    }
}
