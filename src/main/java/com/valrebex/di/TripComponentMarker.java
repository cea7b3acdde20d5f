package com.valrebex.di;

/**
 * Empty marker interface.
 */
public interface TripComponentMarker {
}
