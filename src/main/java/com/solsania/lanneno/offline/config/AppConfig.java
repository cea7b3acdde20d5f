/*
 * Global settings shared by the loaders: the root folder of the data files, a start index, a trip
 * wait limit of 60*8 = 480 seconds, and the clock-time format used to parse trip start times.
 */
package com.solsania.lanneno.offline.config;

import java.text.SimpleDateFormat;

public class AppConfig {
    public  static String dataDirectory = "C:\\Users\\admin_2\\Documents\\testingdata\\";
    public static int startIndex = 1;
	public static long maxTripWaitSeconds = 60*8l;
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
}
