/*
 * Settings for one pass type's offline usage: the storage key, the count, the limit and the
 * starting value.
 */
package com.lanneno.agency.best.offline;

import android.content.Context;

public interface IBestPassOfflineSessionConfig {

    public void storeOfflineUsageCount(Context context, int count);

    public int getOfflineUsageCount(Context context);

    public String getSharePreferenceKey();

    public int getOfflineUsageMaxCount();

    public int getOfflineUsageDefaultCount();
}
