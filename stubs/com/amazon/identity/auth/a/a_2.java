/*
 * Stand-in for a Login with Amazon SDK class (sign-in SDK, not served here), known to the wallet
 * screen only by its shrunk name: it opens an Amazon page through a request built for it. No
 * Amazon sign-in happens here; the page just opens.
 */
package com.amazon.identity.auth.a;

import android.content.Context;

public class a_2 {

    private a_2() {
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    public void a(com.amazon.identity.auth.device.a.b.a_2 request, String url) {
        request.open(url);
    }
}
