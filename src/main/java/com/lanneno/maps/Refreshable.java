/*
 * Interface for objects that can be told to refresh through onRefresh.
 */
package com.lanneno.maps;

public interface Refreshable {
    void onRefresh();
}
