/*
 * Pairs a dynamic proxy of one property interface with an EventMeta named after that interface.
 * Callers fill properties() and meta(), then toMap() merges both, or send() hands the whole event
 * to CleverTapTracker with the Context.
 */
package com.lanneno.event.v2;

import android.content.Context;

import com.lanneno.event.clevertap.CleverTapTracker;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Event<T> {

    private T properties;
    protected EventMeta meta = null;
    protected Context context = null;


    Event(Class c, Context context) {
        T t = (T) Proxy.newProxyInstance(Event.class.getClassLoader(),
                new Class[] {c},
                new PropertyHandler());
        System.out.println("t "+t);
        this.properties = t;
        System.out.println("Properties "+properties);
        this.context = context;

        this.meta = new EventMeta(context, moreSimplifiedActionName(c.getSimpleName()));
    }

    /**
     * Cuts the name at the first Event and puts a space at each lowercase-uppercase boundary, so
     * BookingRequestedEvent gives Booking Requested. A name lacking Event makes indexOf return -1
     * and substring throw.
     */
    protected String moreSimplifiedActionName(String eventClassName) {
        if ( eventClassName != null ) {
            eventClassName = eventClassName.substring(0, eventClassName.indexOf("Event"));
            return eventClassName.replaceAll("([a-z])([A-Z]+)", "$1 $2");
        }
        return eventClassName;
    }

    public T properties() {
        return properties;
    }

    public EventMeta meta() {
        return meta;
    }

    public String toJson() {
        return null;
    }

    public Map toMap() {
        Map map = new HashMap();
        map.putAll(meta.toMap());
        // Property entries go in after the meta entries, so a shared key keeps the property value;
        // the new map is not changed by later setters.
        map.putAll(((ProductEvent)this.properties()).toMap());
        return map;
    }

    public void send() {
        CleverTapTracker.getInstance(context).pushEvent(this, context);
    }

    public enum EventStatus {
        SUCCESS("SUCCESS"),
        FAILURE("FAILURE");

        private final String value;
        EventStatus(String value) {
            this.value = value;
        }
        public String getValue() {
            return this.value;
        }
    }
}
