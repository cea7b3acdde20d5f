package com.ralrobex.wifi.interactor;

import java.util.Comparator;

/**
 * One shared instance. The casts mean it may sort only ApEntry elements.
 */
final class ApComparator implements Comparator {
    private static final ApComparator INSTANCE = new ApComparator();

    private ApComparator() { }

    @Override public int compare(Object arg0, Object arg1) {
        return ApRegistry.compareEntries((ApEntry)arg0, (ApEntry)arg1);
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }
}
