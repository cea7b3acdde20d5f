package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google+ sharing from play-services-plus (not served): the builder makes the send
 * intent addressed to the Google+ app, which a device without that app cannot resolve.
 */
public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Context context) {
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
