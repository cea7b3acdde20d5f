/*
 * Raw Comparator singleton that orders ApEntry objects by delegating to ApRegistry.compareEntries;
 * any other type throws ClassCastException.
 */
package com.ralrobex.wifi.interactor;

import java.util.Comparator;

final class ApComparator implements Comparator {
    private static final ApComparator INSTANCE = new ApComparator();

    private ApComparator() { }

    @Override public int compare(Object first, Object second) {
        return ApRegistry.compareEntries((ApEntry)first, (ApEntry)second);
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }
}
