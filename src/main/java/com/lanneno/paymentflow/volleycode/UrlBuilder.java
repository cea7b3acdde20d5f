/*
 * Builds request URLs from a base, path segments and query parameters using Android's Uri.Builder.
 * buildUrl stores the chosen base in a field and then calls buildUrlWithParams, which reads that
 * field. Calling buildUrlWithParams directly therefore reuses the base from the last buildUrl
 * call. The result is parsed by java.net.URL and returned as a string, or null if it is malformed.
 */
package com.lanneno.paymentflow.volleycode;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lanneno.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class UrlBuilder {

    private Context context;
    private String baseUrl;

    public UrlBuilder(Context context) {
        this.context = context;
    }


    /**
     * Create Uri for baseURL
     *
     * @param context BaseContext
     * @return Uri base Uri
     */
    private Uri buildBaseUri(Context context) {

        // Reads the base stored by the most recent buildUrl call, not a value passed in.
        Uri baseUri = Uri.parse(baseUrl);   // Base URL
        return baseUri;
    }

    public String buildUrl(Context context, String baseUrl, List<String> pathParams, Map<String, String> queryParams) {

        if (baseUrl != null) {
            this.baseUrl = baseUrl;
        } else {
            // A null base falls back to the API_URL string resource.
            this.baseUrl = context.getString(R.string.API_URL);
        }

        return buildUrlWithParams(context, pathParams, queryParams);
    }

    public String buildUrlWithParams(Context context, List<String> pathParams, Map<String, String> queryParams) {

        String url = null;

        Uri baseUri = buildBaseUri(context);

        Uri.Builder builder = baseUri.buildUpon();

        // For example, a base with path /api, path params [user, 42] and query {page=2} gives the
        // path /api/user/42 with query page=2. Empty or null lists and maps add nothing.
        if (pathParams != null && pathParams.size() != 0) {
            appendPathParams(builder, pathParams);
        }
        if (queryParams != null && queryParams.size() != 0) {
            appendQueryParams(builder, queryParams);
        }

        Uri uri = builder.build();

        try {

            // Parsing through URL rejects a result with no known protocol. The method then returns
            // null, which callers must handle.
            URL urlObj = new URL(uri.toString());
            Log.i("UrlBuilder", "Built URL " + urlObj.toString());
            url = urlObj.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private void appendPathParams(Uri.Builder builder, List<String> pathParams) {

        for (String paramVAlue : pathParams) {

            Log.d("UrlBuilder", "PathParam - Value :" + paramVAlue);
            // appendPath percent-encodes the value, so a slash inside one param stays part of that
            // segment.
            builder.appendPath(paramVAlue);
        }

    }

    private void appendQueryParams(Uri.Builder builder, Map<String, String> queryParams) {

        // Parameters are appended in the map's own iteration order.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {

            Log.d("UrlBuilder", "QueryParam - Key :" + entry.getKey() + " :::: Value : " + entry.getValue());

            // String.valueOf turns a null key or value into the text "null" instead of failing.
            builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }


}
