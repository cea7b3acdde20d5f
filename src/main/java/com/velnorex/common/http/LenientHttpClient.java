/*
 * Supplies an Apache HTTP client whose connection manager sends http over plain sockets on port 80
 * and https through TlsSocketFactory on port 443, with browser-compatible hostname checks,
 * HTTP/1.1, a UTF-8 content charset and 15-second connect and read timeouts. HttpWebServiceHelper
 * builds a new client for each request, sets its own timeouts on the client, runs one request and
 * then shuts the connection manager down.
 */
package com.velnorex.common.http;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class LenientHttpClient extends DefaultHttpClient {

	final Context context;

	public LenientHttpClient(Context context) {
		this.context = context;
	}

	/**
	 * The base client calls this lazily when it first needs a connection manager, so the scheme
	 * registry is built once per client.
	 */
	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		SSLSocketFactory sslSocketFactory = null;

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with a null stream and null password creates an empty store, and a KeyStore
			// must be loaded before it can be used.
			trustStore.load(null, null);

			sslSocketFactory = new TlsSocketFactory(trustStore);

		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}

		sslSocketFactory
				.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		registry.register(new Scheme("https", sslSocketFactory, 443));
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		// A single-connection manager fits a client that runs one request at a time; these 15000
		// ms values sit on the manager's params, apart from the client params the helper sets.
		return new SingleClientConnManager(params, registry);
	}
}
