/*
 * Sends one blocking JSON POST through HttpURLConnection and returns the whole response body as
 * one string. The outer finally disconnects the connection on every path, whether the call returns
 * or throws.
 */
package com.lanneno.agency.nmmt.nio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request's JSON to its URL and returns the response body. A status other than 2xx is an
 * IOException, which APIManager reports as a network error.
 */
public class APIHelper {

    /**
     * Used for both the connect and the read timeout, so each of those phases can wait up to 30
     * seconds before an exception.
     */
    private static final int TIMEOUT_MS = 30000;

    public static String callAPI(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                // A null body is sent as an empty body instead of failing.
                out.write((json == null ? "" : json).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // getResponseCode finishes the request; a 404 or a 500, for example, becomes an
            // IOException here, before any body is read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so a body spread over several lines comes back
                    // joined into one line.
                    body.append(line);
                }
            } finally {
                reader.close();
            }
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
