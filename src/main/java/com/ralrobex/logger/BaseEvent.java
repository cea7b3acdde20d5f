/*
 * Base for named analytics events carrying an attribute map. Subclasses add key/value pairs
 * through the addAttribute overloads, and addCommonFields copies a ConnectionData snapshot plus
 * provider values into the same map. The static infoProvider is shared by every event and by
 * ConnectionData, so it must be set before any event is built.
 */
package com.ralrobex.logger;

import java.util.HashMap;

public class BaseEvent {

    protected String name;
    protected HashMap<String, Object> attributes;
    /**
     * Static and shared by all events; addCommonFields and the ConnectionData constructor both
     * dereference it.
     */
    public static EventInfoProvider infoProvider;

    public static void setInfoProvider(EventInfoProvider provider) {
        infoProvider = provider;
    }


    /**
     * Leaves attributes null, so every addAttribute call is ignored until setAttributes supplies a
     * map.
     */
    protected BaseEvent() {

    }

    protected BaseEvent(String eventName) {
        this.name = eventName;
        if (this.attributes == null) {
            attributes = new HashMap<>();
        }

    }

    public String getName() {
        return name;
    }

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(HashMap<String, Object> attributes) {
        this.attributes = attributes;
    }


    /**
     * Each overload skips null values and a null map; Java picks the overload by the argument's
     * static type, and all three simply put the value.
     */
    protected void addAttribute(String Key, String value) {
        if (value != null && attributes != null) {
            attributes.put(Key, value);
        }
    }

    protected void addAttribute(String Key, Object value) {
        if (value != null && attributes != null) {
            attributes.put(Key, value);
        }
    }

    protected void addAttribute(String Key, Integer value) {
        if (value != null && attributes != null) {
            attributes.put(Key, value);
        }

    }

    /**
     * Uses the provider's product as the Product attribute.
     */
    protected void addCommonFields(ConnectionData CD) {
        addCommonFields(CD, infoProvider.getProduct());
    }


    /**
     * Adds the version, connection status, event sequence and product attributes.
     */
    protected void addCommonFields(ConnectionData CD, String product) {

        addAttribute("VersionNum", CD.versionNum);
        addAttribute("VersionName", CD.versionName);
        addAttribute("ConnectionStatus", CD.connectionStatus);
        // Joins the provider's sequence with the snapshot's, e.g. "42" and "7" give "42 | 7"; a
        // null snapshot sequence becomes "42 | null".
        addAttribute("EventSequenceNumber", infoProvider.getEventSequence() + " | " + CD.eventSequence);
        addAttribute("Product", product);
    }


}
