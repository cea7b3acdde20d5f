package com.lanneno.agency.nmmt.nio;

import android.content.Context;

/**
 * The parsed answer of an agency API call, with the context the call was made from.
 */
public class APIResponseBody {

    private Object response;
    private Context context;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
