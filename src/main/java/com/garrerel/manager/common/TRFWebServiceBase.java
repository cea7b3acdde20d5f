package com.garrerel.manager.common;

import android.content.Context;

import com.garrerel.constants.LibConstants;
import com.garrerel.internal.TRFLog;
import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * HTTP calls of the traffic web services (GET, form POST, JSON POST with headers).
 * Failures give null and are logged, so callers only check for a null or empty answer.
 */
public class TRFWebServiceBase {

	public TRFWebServiceBase() {
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(URLCreator.resolve(url)).openConnection();
		connection.setConnectTimeout(LibConstants.TIMEOUT_CONNECTION);
		connection.setReadTimeout(LibConstants.TIMEOUT_SOCKET);
		return connection;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * GET url; the answer's body, or null when the call fails or the server answers an error.
	 */
	public InputStream invokeWebserviceCall(String url) {
		try {
			HttpURLConnection connection = open(url);
			try {
				if (connection.getResponseCode() >= 400) {
					TRFLog.e("TRFWebServiceBase", "HTTP " + connection.getResponseCode() + " " + url);
					return null;
				}
				return new ByteArrayInputStream(readAll(connection.getInputStream()));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			TRFLog.e("TRFWebServiceBase", e);
			return null;
		}
	}

	public InputStream invokeWebserviceCall(Context context, String url) {
		return invokeWebserviceCall(url);
	}

	/**
	 * POSTs the pairs as a form; the answer's text, or null on failure.
	 */
	public String postData(Context context, String url, List<NameValuePair> nameValuePairs) {
		StringBuilder form = new StringBuilder();
		try {
			if (nameValuePairs != null) {
				for (NameValuePair pair : nameValuePairs) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			Map<String, String> headers = new java.util.HashMap<String, String>();
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			return send(url, headers, form.toString(), null);
		} catch (Exception e) {
			TRFLog.e("TRFWebServiceBase", e);
			return null;
		}
	}

	/**
	 * POSTs body with the given headers. holder gets the CONNECTED state once the server has
	 * answered; it keeps its state when the server cannot be reached.
	 */
	public String postDataWithHeader(String url, Map<String, String> headers, String body, TrfResponseHolder holder) {
		try {
			return send(url, headers, body, holder);
		} catch (Exception e) {
			TRFLog.e("TRFWebServiceBase", e);
			return null;
		}
	}

	private String send(String url, Map<String, String> headers, String body, TrfResponseHolder holder) throws IOException {
		HttpURLConnection connection = open(url);
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			OutputStream out = connection.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (holder != null) {
				holder.setNetworkState(TraffEnums.NetworkState.CONNECTED);
			}
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String answer = in == null ? null : new String(readAll(in), "UTF-8");
			if (code >= 400) {
				TRFLog.e("TRFWebServiceBase", "HTTP " + code + " " + url);
				return code >= 500 ? null : answer;
			}
			return answer;
		} finally {
			connection.disconnect();
		}
	}
}
