/*
 * Empty class that declares no fields, methods or constructors beyond the default one.
 */
package com.lanneno.event.v2;

public class EventCatalog {
}
