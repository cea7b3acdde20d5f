/*
 * Declares no properties, so its event map holds only the EventMeta entries.
 */
package com.lanneno.event.v2;

public interface RequestedEvent extends ProductEvent {
}
