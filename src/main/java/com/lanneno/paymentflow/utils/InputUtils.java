package com.lanneno.paymentflow.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncInfo;
import android.content.pm.ProviderInfo;

import java.util.List;

/**
 * Checks the payment and ticket screens make on input, and whether background work is already
 * running.
 */
public class InputUtils {

    /** True for null, empty or blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** True while one of the app's sync adapters is running. */
    public static boolean isSyncInProgress(Context context) {
        for (SyncInfo sync : ContentResolver.getCurrentSyncs()) {
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(sync.authority, 0);
            if (provider != null && context.getPackageName().equals(provider.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
