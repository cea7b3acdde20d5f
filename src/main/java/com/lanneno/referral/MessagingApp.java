/*
 * Holds a messaging app's package name as a mutable static string.
 */
package com.lanneno.referral;

public final class MessagingApp {

    public static String MESSAGING_APP_PACKAGE = "com.google.android.apps.messaging";
    public MessagingApp(){
    }




}
