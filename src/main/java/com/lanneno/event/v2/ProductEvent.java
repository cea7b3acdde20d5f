/*
 * Base of the property interfaces; PropertyHandler answers toMap with its property map.
 */
package com.lanneno.event.v2;

import java.util.Map;

public interface ProductEvent {
    public Map toMap();
}
