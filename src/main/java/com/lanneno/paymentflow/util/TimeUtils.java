/*
 * Differences between two epoch-millisecond times; the result is negative when toMillis is
 * earlier.
 */
package com.lanneno.paymentflow.util;

public class TimeUtils {

    public static long diffMillis(long fromMillis, long toMillis) {
        return (toMillis - fromMillis);
    }

    public static long diffSeconds(long fromMillis, long toMillis) {
        long diffSeconds = 0;
        try {
            // Integer division truncates toward zero; for example, 1999 ms gives 1 and -1500 ms
            // gives -1.
            diffSeconds = (diffMillis(fromMillis, toMillis) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffSeconds;
    }
}
