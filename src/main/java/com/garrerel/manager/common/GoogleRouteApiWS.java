/*
 * Wraps one route request: the constructor builds the URL from a TRFRoute, and each
 * invokeWebService overload passes that URL with the given context to the inherited call.
 */
package com.garrerel.manager.common;

import android.app.Activity;
import android.content.Context;

import com.garrerel.manager.common.urlcreators.GoogleRouteApiUrlCreator;
import com.garrerel.model.TRFRoute;

import java.io.IOException;
import java.io.InputStream;

public class GoogleRouteApiWS extends TRFWebServiceBase {
    GoogleRouteApiUrlCreator urlCreator;

    public GoogleRouteApiWS(TRFRoute route) {
        this.urlCreator = new GoogleRouteApiUrlCreator(route);
    }

    /**
     * Java picks this overload when the argument's static type is Activity; otherwise the Context
     * one runs.
     */
    public InputStream invokeWebService(Activity context) throws IOException {
        return invokeWebserviceCall(context, urlCreator.getURL());
    }

    public InputStream invokeWebService(Context context) throws IOException {
        return invokeWebserviceCall(context, urlCreator.getURL());
    }
}
