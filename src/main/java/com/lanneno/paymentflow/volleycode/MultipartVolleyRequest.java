/*
 * Sends form fields and files as one multipart/form-data POST and reads the JSON answer into
 * dataClass. The builder gathers the URL, path segments, fields, file parts and listeners; build
 * makes the URL, and the constructor fixes the method to POST. getBody writes every field part,
 * then every file part, then the closing delimiter, all separated by the boundary that
 * getBodyContentType also names, so the header and the body agree. Both delivery paths close the
 * progress dialog before passing the result on.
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
import com.ralrobex.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A POST of form fields and file parts as multipart/form-data (for example a refund request with
 * its attachments); the JSON answer is read into the given class, as JsonVolleyRequest does.
 */
public class MultipartVolleyRequest<T> extends Request<T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Fixed when the request is created, so the content type header and every delimiter getBody
     * writes use the same value: "lanneno-" followed by the current milliseconds.
     */
    private final String boundary = "lanneno-" + System.currentTimeMillis();
    private final Class<T> dataClass;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Map<String, RawResponse> fileParts;
    private final Response.Listener<T> listener;
    private Priority priority = Priority.NORMAL;
    private LoadingDialog progressDialog;

    private MultipartVolleyRequest(MultipartRequestBuilder<T> b, String url) {
        // Always POST, whatever else was set; the builder has no method setter.
        super(Method.POST, url, b.errorListener);
        this.dataClass = b.dataClass;
        this.headers = b.headers;
        this.params = b.params;
        this.fileParts = b.fileParts;
        this.listener = b.listener;
    }

    public void setPriority(Priority priority) {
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
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                // Each field becomes a text part. With params {"reason": "late"} and boundary B,
                // this writes "--B", the Content-Disposition line naming "reason", the text/plain
                // line, a blank line, then "late".
                for (Map.Entry<String, String> field : params.entrySet()) {
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n");
                    write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                    // A null value is written as the text "null".
                    write(out, String.valueOf(field.getValue()) + "\r\n");
                }
            }
            if (fileParts != null) {
                for (Map.Entry<String, RawResponse> file : fileParts.entrySet()) {
                    RawResponse part = file.getValue();
                    write(out, "--" + boundary + "\r\n");
                    // The map key is used both as the form field name and as the file name the
                    // server sees.
                    write(out, "Content-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getKey() + "\"\r\n");
                    // A part without a content type is sent as application/octet-stream.
                    write(out, "Content-Type: " + (part.getContentType() != null
                            ? part.getContentType() : "application/octet-stream") + "\r\n\r\n");
                    // A part whose body is null is still sent, empty.
                    if (part.getBody() != null) {
                        out.write(part.getBody());
                    }
                    write(out, "\r\n");
                }
            }
            // The closing delimiter ends with two dashes; with no fields and no files, the body is
            // only this line.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a write failure is wrapped in one.
            throw new AuthFailureError("Could not build the multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Every text piece is written as UTF-8, the charset the field parts declare.
        out.write(text.getBytes(UTF_8));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A fresh default Gson reads each answer; this builder takes no GsonBuilder, unlike
            // JsonVolleyRequest's.
            return Response.success(new Gson().fromJson(json, dataClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any read or parse failure reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        dismissProgress();
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        dismissProgress();
        super.deliverError(error);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static class MultipartRequestBuilder<T> {
        private Context context;
        private String url;
        private Class<T> dataClass;
        private Map<String, String> headers;
        private Map<String, String> params;
        private Map<String, RawResponse> fileParts;
        /**
         * Path segments, handed to UrlBuilder in the place where JsonVolleyRequest passes its url
         * params.
         */
        private List<String> fieldNames;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;

        public MultipartRequestBuilder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public MultipartRequestBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        @SuppressWarnings("unchecked")
        public MultipartRequestBuilder<T> setDataClass(Class dataClass) {
            this.dataClass = (Class<T>) dataClass;
            return this;
        }

        public MultipartRequestBuilder<T> setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public MultipartRequestBuilder<T> setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public MultipartRequestBuilder<T> setFileParts(Map<String, RawResponse> fileParts) {
            this.fileParts = fileParts;
            return this;
        }

        /** Path segments added to the URL, as JsonVolleyRequest's url params are. */
        public MultipartRequestBuilder<T> setFieldNames(List<String> fieldNames) {
            this.fieldNames = fieldNames;
            return this;
        }

        @SuppressWarnings("unchecked")
        public MultipartRequestBuilder<T> setListener(Response.Listener listener) {
            this.listener = (Response.Listener<T>) listener;
            return this;
        }

        public MultipartRequestBuilder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public MultipartVolleyRequest<T> build() {
            // Query parameters are passed as null because the fields travel in the body; the
            // context has to be set before build.
            String fullUrl = new UrlBuilder(context).buildUrl(context, url, fieldNames, null);
            return new MultipartVolleyRequest<T>(this, fullUrl);
        }
    }
}
