/*
 * Creates TLS sockets from its own SSLContext, set up with the platform's default key and trust
 * managers, instead of from the base class's context.
 */
package com.velnorex.common.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

	/**
	 * getInstance can throw NoSuchAlgorithmException in this field initialiser, so the constructor
	 * must declare it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// Null trust managers make the context use the platform's default
		// certificate validation.
		sslContext.init(null, null, null);
	}

	/**
	 * Wraps an already-connected socket in TLS, then checks the host against the verifier that
	 * LenientHttpClient sets; on a mismatch the verifier throws and the socket is not returned.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

}
