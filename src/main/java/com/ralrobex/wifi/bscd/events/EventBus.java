/*
 * Sends each WifiStateEvent, in registration order, to the registered listeners whose getEvent
 * matches it or returns ANY_EVENT_WILDCARD.
 */
package com.ralrobex.wifi.bscd.events;

import com.ralrobex.wifi.state.WifiStateEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    /**
     * Copy-on-write, so dispatch walks a snapshot. Listeners can register or unregister during a
     * dispatch without a ConcurrentModificationException.
     */
    protected CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void dispatch(WifiStateEvent event) {
        for (EventListener listener : listeners) {
            if ((listener.getEvent() == event) || (listener.getEvent() == WifiStateEvent.ANY_EVENT_WILDCARD)) {
                listener.onEvent(event);
            }
        }
    }


};
