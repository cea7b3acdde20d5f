/*
 * Contract for EventBus subscribers: the event to receive (or the wildcard) and its handler.
 */
package com.ralrobex.wifi.bscd.events;

import com.ralrobex.wifi.state.WifiStateEvent;

public abstract class EventListener {
    public abstract WifiStateEvent getEvent();
    public abstract void onEvent(WifiStateEvent event);
}
