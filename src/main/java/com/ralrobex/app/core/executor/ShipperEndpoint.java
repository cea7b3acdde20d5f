/*
 * Supplies the shipper endpoint string, read from the app's string resources through the injected
 * Context on each get.
 */
package com.ralrobex.app.core.executor;

import android.content.Context;

import com.ralrobex.core.StringSupplier;
import com.lanneno.R;

import javax.inject.Inject;

public class ShipperEndpoint implements StringSupplier {

    Context context ;

    @Inject
    ShipperEndpoint(Context context) {
        this.context = context ;
    }


    @Override
    public String get() {
        return context.getString(R.string.SHIPPER_ENDPOINT);
    }
}
