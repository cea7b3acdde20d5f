/*
 * Stand-in for a Login with Amazon SDK class (sign-in SDK, not served here), known to the wallet
 * screen only by its shrunk name: a request to open an Amazon page for the user in a Custom Tab,
 * coming back to the given intent.
 */
package com.amazon.identity.auth.device.a.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class a_2 {

    private final Context context;
    private final Intent returnIntent;
    private final CustomTabsIntent customTabsIntent;

    private a_2(Context context, Intent returnIntent, CustomTabsIntent customTabsIntent) {
        this.context = context;
        this.returnIntent = returnIntent;
        this.customTabsIntent = customTabsIntent;
    }

    public static a_2 a(Context context, Intent returnIntent, CustomTabsIntent customTabsIntent) {
        return new a_2(context, returnIntent, customTabsIntent);
    }

    /** Opens the page; with no Amazon sign-in here, nothing comes back to the return intent. */
    public void open(String url) {
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public Intent getReturnIntent() {
        return returnIntent;
    }
}
