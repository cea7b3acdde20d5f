/*
 * Wraps a dynamic proxy of an event interface with an EventMeta: callers fill the proxy through
 * properties(), toMap merges meta and property values, and send hands the event to the shared
 * analytics client.
 */
package com.ralrobex.logger.analytics;

import android.content.Context;

import com.ralrobex.logger.ConnectionData;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Event<T>{
    private T properties;

    public enum EventStatus
    {
        SUCCESS("SUCCESS"),
        FAILURE("FAILURE");

        private final String value;

        EventStatus(String value){
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    protected EventMeta meta = null;

    protected Context context;

    /**
     * A fresh PropertyHandler per event keeps property values separate; type must be an interface
     * extending ProductEvent for toMap's cast.
     */
    public Event(Class type, Context context){
        T t = (T)Proxy.newProxyInstance(Event.class.getClassLoader(),
                new Class[]{ type},
                new PropertyHandler());
        System.out.println("t " + t);
        this.properties = t;
        System.out.println("Properties " + this.properties);

        this.context = context;
        this.meta    = new EventMeta(context, moreSimplifiedActionName(type.getSimpleName()));
    }

    protected String moreSimplifiedActionName( String actionName)
    {
        String result;

        if(actionName != null) {
            // Cuts at the first "Event", then splits case changes: "AddMoneyRequestEvent" gives
            // "Add Money Request"; a name lacking "Event" makes substring throw.
            result= actionName.substring(0, actionName.indexOf("Event"));
            result = result.replaceAll("([a-z])([A-Z]+)", "$1 $2");
        }
        else
        {
            result = actionName;
        }

        return result;
    }


    public T properties(){
        return this.properties;
    }

    public EventMeta meta(){
        return this.meta;
    }

    public String toJson(){
       return null;
    }

    public Map toMap(){
        HashMap map = new HashMap();
        // Meta entries go in first, so property entries overwrite any equal key.
        map.putAll(meta.toMap());
        map.putAll(((ProductEvent)properties()).toMap());
        return map;
    }

    public void send() {
        ConnectionData.analyticsClient.trackEvent(this, context);

    }

}
