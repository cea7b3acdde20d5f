/*
 * Builds and runs a Volley request that answers with JSON. The builder collects the method, URL
 * parts, headers, body and listeners; build turns the URL parts into the full URL, and the private
 * constructor copies the rest into final fields. Volley then calls getHeaders, getBody and
 * getBodyContentType to send it, parseNetworkResponse on a worker thread to read the answer with
 * Gson, and deliverResponse or deliverError on the main thread, each of which closes the progress
 * dialog first.
 */
package com.lanneno.paymentflow.volleycode;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrobex.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A Volley request whose answer is JSON read by Gson into the data class. The URL is the base URL
 * with the path segments and query parameters added ({@link UrlBuilder}); the body, if any, is
 * sent as JSON. A progress dialog handed in is closed when the answer or the error comes.
 */
public class JsonVolleyRequest<T> extends Request<T> {

    /**
     * Sent as the content type for every request, including a GET with no body.
     */
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private final Class<T> dataClass;
    private final Gson gson;
    private final String requestBody;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private Priority priority = Priority.NORMAL;
    private LoadingDialog progressDialog;

    private JsonVolleyRequest(JsonRequestBuilder<T> b, String url, Response.ErrorListener errorListener) {
        super(b.method, url, errorListener);
        this.dataClass = b.dataClass;
        // A GsonBuilder given to the builder brings its own adapters and settings; without one,
        // default Gson settings read the answer.
        this.gson = b.gsonBuilder != null ? b.gsonBuilder.create() : new Gson();
        this.requestBody = b.requestBody;
        // Stored as handed in, so later changes to the caller's map show up in the headers sent.
        this.headers = b.headers;
        this.listener = b.listener;
    }

    public void setPriority(Priority priority) {
        // A null priority falls back to NORMAL, so getPriority never returns null.
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setProgressDialog(LoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no headers set, an empty map is returned rather than null.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (requestBody == null) {
            // No body set means no body is sent, as for a GET.
            return null;
        }
        try {
            return requestBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return requestBody.getBytes();
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the answer's Content-Type header and is UTF-8 when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T data = gson.fromJson(json, dataClass);
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as an unknown charset or JSON that doesn't fit dataClass, becomes
            // a ParseError, which Volley hands to deliverError and so to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The dialog is dismissed before the listener runs, so the listener can open a new dialog
        // or screen without the old one still on top.
        dismissProgress();
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        dismissProgress();
        // The base class passes the error to the error listener given to the constructor.
        super.deliverError(error);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Collects a request's parts; {@link #build()} makes the request. */
    public static class JsonRequestBuilder<T> {
        private Context context;
        private String requestBody;
        /**
         * GET unless setMethod changes it.
         */
        private int method = Method.GET;
        private String url;
        private Class<T> dataClass;
        private Map<String, String> headers;
        private Map<String, String> params;
        private List<String> urlParams;
        private GsonBuilder gsonBuilder;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;

        public JsonRequestBuilder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public JsonRequestBuilder<T> setRequestBody(String requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public JsonRequestBuilder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public JsonRequestBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        @SuppressWarnings("unchecked")
        public JsonRequestBuilder<T> setDataClass(Class dataClass) {
            // An unchecked cast: a class that doesn't match T surfaces only as a
            // ClassCastException where the listener uses the result.
            this.dataClass = (Class<T>) dataClass;
            return this;
        }

        public JsonRequestBuilder<T> setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public JsonRequestBuilder<T> setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public JsonRequestBuilder<T> setUrlParams(List<String> urlParams) {
            this.urlParams = urlParams;
            return this;
        }

        public JsonRequestBuilder<T> setGsonBuilder(GsonBuilder gsonBuilder) {
            this.gsonBuilder = gsonBuilder;
            return this;
        }

        @SuppressWarnings("unchecked")
        public JsonRequestBuilder<T> setListener(Response.Listener listener) {
            this.listener = (Response.Listener<T>) listener;
            return this;
        }

        public JsonRequestBuilder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public JsonVolleyRequest<T> build() {
            // The context has to be set before build, since UrlBuilder receives it here; the path
            // segments and params both go into the URL, not the body.
            String fullUrl = new UrlBuilder(context).buildUrl(context, url, urlParams, params);
            return new JsonVolleyRequest<T>(this, fullUrl, errorListener);
        }
    }
}
