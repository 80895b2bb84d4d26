/*
 * Wraps one URL connection: connect opens it with input enabled and caching off, and disconnect
 * closes HTTP connections and clears the field.
 */
package de.telrivan.common.beanbase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads a resource over an HTTP connection: connect, read the input stream, disconnect.
 */
public class NeHttpCommunicator {

	private final URL url;

	private URLConnection connection;

	public NeHttpCommunicator(URL url) {
		this.url = url;
	}

	public void connect() throws IOException {
		connection = url.openConnection();
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.connect();
	}

	/**
	 * This works only between connect and disconnect, because the connection field is null
	 * otherwise.
	 */
	public InputStream getInputStream() throws IOException {
		return connection.getInputStream();
	}

	public void disconnect() {
		// Only HttpURLConnection has a disconnect method.
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}
		connection = null;
	}
}
