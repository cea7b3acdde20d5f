/*
 * Marker interface in the maps package; it declares no methods.
 */
package com.lanneno.maps;

public interface MapCallbacks {

}
