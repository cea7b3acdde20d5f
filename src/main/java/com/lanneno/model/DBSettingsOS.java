/*
 * Records the platform as type "Android" plus the version values of android.os.Build.VERSION, read
 * when each instance is constructed.
 */
package com.lanneno.model;

public class DBSettingsOS {

    private String type = "Android";
    private String release = android.os.Build.VERSION.RELEASE;
    private String sdk = android.os.Build.VERSION.SDK;
    private int sdk_int = android.os.Build.VERSION.SDK_INT;
    private String codename = android.os.Build.VERSION.CODENAME;
    private String incremental = android.os.Build.VERSION.INCREMENTAL;
}
