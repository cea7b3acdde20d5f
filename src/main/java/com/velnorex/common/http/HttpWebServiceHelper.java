package com.velnorex.common.http;

import android.content.Context;

import com.common.resources.R;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

import com.velnorex.common.model.HttpResult;

/**
 * This class manages all the web service calls. It has methods for posting the
 * request and reading the response
 * 
 */
public class HttpWebServiceHelper {
	private static int DEFAULT_TIMEOUT = 15000;
	public static boolean acceptJson = true;

    /**
     * This method makes a POST request call to the given url.
     * 
     * @param url
     * @param headers
     * @param params
     * @return HttpResult object which has 3 elements . One is message ( its
     *         success or failure ) , the body contains the response as given
     *         by server, status will have the reason for failure
     */
    public static HttpResult post (final String url, final Map<String, String> headers,
            final Map<String, String> params, final String httpBody, final Context context,
            final String contentType) {
        return (postWithTimeout(url, headers, params, httpBody, context, contentType,
                DEFAULT_TIMEOUT));
    }

	/**
	 * This method makes a POST request call to the given url.
	 * 
	 * @param url
	 * @param headers
	 * @param params
	 * @return HttpResult object which has 3 elements . One is message ( its
	 *         success or failure ) , the body contains the response as given
	 *         by server, status will have the reason for failure
	 */
	public static HttpResult postWithTimeout (final String url, final Map<String, String> headers,
			final Map<String, String> params, final String httpBody, final Context context,
			final String contentType, int timeOut) {
		HttpResult result = new HttpResult();
		try {
			String urlString = url;
			if (params != null) {
				String nameValuePairs = "?";
				for (String key : params.keySet()) {
					nameValuePairs += key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&";
				}
				// Drops the last character: the trailing "&", or the lone "?" when the map is
				// empty, leaving the url unchanged. Example: {a=1, b=2} gives "?a=1&b=2" in map
				// iteration order. Values are form-encoded (a space becomes "+", "&" becomes "%26"),
				// keys are not, and a null value becomes "null".
				nameValuePairs = nameValuePairs.substring(0, nameValuePairs.length() - 1);
				urlString += nameValuePairs;
			}
			final HttpPost httpMethod = new HttpPost(urlString);
			if (httpBody != null) {
				httpMethod.setEntity(new StringEntity(httpBody, HTTP.UTF_8));
			}
			if (headers != null) {
				for (String key : headers.keySet()) {
					httpMethod.addHeader(key, headers.get(key));
				}
			}
			// Logging runs after execute so the response body can be included.
			result =  execute(context, result, httpMethod, contentType, timeOut);

			if (TRFLog.totalLoggingEnabled) {
				TRFLog.d("HttpWebServiceHelper", "******* complete url ********:" + urlString);
				TRFLog.d("HttpWebServiceHelper", "******* complete httpBody ***** :" + httpBody);
				TRFLog.d("HttpWebServiceHelper", "******* RESPONSE from Server ***** :" + result
						.getBody());
			}
		} catch (final Exception e) {
			result.setBody(null);
			result.setMessage("Error");
			result.setStatus(e.getMessage());
				e.printStackTrace();
		}
		return result;
	}

    /**
     * This method makes a GET request call to the given url.
     * 
     * @param url
     * @param headers
     * @param params
     * @return HttpResult object which has 3 elements . One is message ( its
     *         success or failure ) , the body contains the response as given
     *         by server, status will have the reason for failure
     */
    public static HttpResult get (final String url, final Map<String, String> headers,
            final Map<String, String> params, final String httpBody, final Context context,
            final String contentType) {
        return (getWithTimeout(url, headers, params, httpBody, context, contentType,
                DEFAULT_TIMEOUT));
    }

	/**
	 * This method makes a GET request call to the given url.
	 * 
	 * @param url
	 * @param headers
	 * @param params
	 * @return HttpResult object which has 3 elements . One is message ( its
	 *         success or failure ) , the body contains the response as given
	 *         by server, status will have the reason for failure
	 */
	public static HttpResult getWithTimeout (final String url, final Map<String, String> headers,
			final Map<String, String> params, final String httpBody, final Context context,
			final String contentType, final int timeOut) {
		HttpResult result = new HttpResult();
		try {
			String urlString = url;
			if (params != null) {
				String nameValuePairs = "?";
				for (String key : params.keySet()) {
					nameValuePairs += key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&";
				}
				// Same rules as in postWithTimeout: values are form-encoded, and the trailing "&" or
				// an empty "?" is cut.
				nameValuePairs = nameValuePairs.substring(0, nameValuePairs.length() - 1);
				urlString += nameValuePairs;
			}
			// Spaces left in the url or the keys are escaped; other characters there are sent as given.
			final HttpGet httpMethod = new HttpGet(urlString.replaceAll(" ", "%20"));
			if (headers != null) {

				for (String key : headers.keySet()) {
					httpMethod.addHeader(key, headers.get(key));
				}
			}
			result =  execute(context, result, httpMethod, contentType, timeOut);

			if (TRFLog.totalLoggingEnabled) {
				TRFLog.d("HttpWebServiceHelper", "******* complete url ********:" + urlString);
				TRFLog.d("HttpWebServiceHelper", "******* complete httpBody ***** :" + httpBody);
				TRFLog.d("HttpWebServiceHelper", "******* RESPONSE from Server ***** :" + result
						.getBody());
			}
		} catch (final Exception e) {
			result.setBody(null);
			result.setMessage("Error");
			result.setStatus(e.getMessage());
				e.printStackTrace();
		}
		return result;
	}

	/**
	 * Shared by GET and POST. Message is "Success" only for status 200. Other codes keep the body
	 * but set "Error" without a status. No connection or an exception gives a null body and a
	 * status text. The contentType argument is not read.
	 */
	private static HttpResult execute(Context context, HttpResult result, HttpUriRequest httpMethod,
			String contentType, int timeOut) {
		boolean doesContainContentType = false;
		
		try {
			if (Utils.isConnectedToInternet(context)) {
				// Check if there is already content type specified in the
				// request
				// header
				Header[] headers = httpMethod.getAllHeaders();
				for (Header header : headers) {
					// Only the exact name "Content-Type" is matched, so a caller's own content
					// type survives.
					if (header.getName().equals("Content-Type")) {
						doesContainContentType = true;
						break;
					}
				}
				
				// Set the charset header.
				httpMethod.setHeader("Accept-Charset", HTTP.UTF_8);

				// add the content type header
				if(acceptJson){
				httpMethod.setHeader("Accept", "application/json");
				
				
					if (doesContainContentType == false) {
						httpMethod.setHeader("Content-Type",
								"application/json");
					}
				}else{
					acceptJson=true;
				}
				httpMethod.addHeader("Accept-Encoding", "gzip");
				TRFLog.d("HttpWebServiceHelper",
						"Adding encoding header to accept gzip response. ");

				TRFLog.d("HttpWebServiceHelper", "Connection Timeout : " + timeOut);
				// A new client per call, so the single-connection manager is never shared between
				// requests.
				final DefaultHttpClient client = new LenientHttpClient(context);
				try {
				HttpConnectionParams.setConnectionTimeout(client.getParams(), timeOut);
				HttpConnectionParams.setSoTimeout(client.getParams(), timeOut);
				final HttpResponse response = client.execute(httpMethod);
				StringBuffer temp = new StringBuffer();
				String output = null;
				if (response.getEntity() != null) {
					InputStream instream = response
							.getEntity().getContent();
					try {
					// check encoding as it can be encoded as ZIP file
					final Header contentEncoding = response
							.getFirstHeader("Content-Encoding");
					// Only an explicit gzip encoding is unwrapped; any other body is read as is.
					if (contentEncoding != null
							&& "gzip".equalsIgnoreCase(contentEncoding
									.getValue())) {
						
						// its gzip response
						GZIPInputStream gZipInputStream = new GZIPInputStream(
								instream);
						
						TRFLog.d("HttpWebServiceHelper", "its a gzip response ...112121212");
						instream = gZipInputStream;
					}

					// Decoded with the platform default charset.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));
					String line = null;

					// Read Server Response
					while ((line = reader.readLine()) != null)
					// Append server response in string
					{
						// Lines are joined without their line breaks.
						temp.append(line);
					}
					output = temp.toString();
					} finally {
						instream.close();
					}
				}
				// Size is the character count of the joined text, not the byte count, and 0 when
				// there is no entity.
				result.setSize(temp.length());
				if (response.getStatusLine().getStatusCode() == 200) {
					result.setBody(output);
					result.setMessage("Success");
				} else {
					result.setBody(output);
					result.setMessage("Error");
				}
				} finally {
					client.getConnectionManager().shutdown();
				}

			} else {
				result.setBody(null);
				result.setMessage("Error");
				result.setStatus(context.getResources().getString(R.string.err_no_internet));
			}
		} catch (Exception e) {
			result.setBody(null);
			result.setMessage("Error");
			result.setStatus(e.getMessage());
				e.printStackTrace();
		}

		return result;
	}
}
