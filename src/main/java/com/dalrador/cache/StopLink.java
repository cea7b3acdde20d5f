package com.dalrador.cache;

/**
 * Node in a singly linked chain of from/to stop pairs. appendNext recurses down to the tail and
 * attaches the new link there, so the cost of appending grows with the length of the chain.
 */
public class StopLink {
    StopLink next;
    Stop2 from;
    Stop2 to;

    public StopLink(Stop2 from, Stop2 to) {
        this.from = from;
        this.to = to;
    }

    public Stop2 getFrom() {
        return from;
    }

    public Stop2 getTo() {
        return to;
    }

    public StopLink getNext() {
        return next;
    }

    public void appendNext(StopLink sl) {
        if(next != null) {
            next.appendNext(sl);
        } else {
            next = sl;
        }
    }
}
