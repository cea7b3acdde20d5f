package com.lanneno.model;

/**
 * The device's maker and model, sent with the settings sync request beside the OS details.
 */
public class DBSettingsMFG {

    private String manufacturer = android.os.Build.MANUFACTURER;
    private String brand = android.os.Build.BRAND;
    private String model = android.os.Build.MODEL;
    private String device = android.os.Build.DEVICE;
    private String product = android.os.Build.PRODUCT;
}
