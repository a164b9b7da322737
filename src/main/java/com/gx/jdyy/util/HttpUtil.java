/*
 * Downloads a URL's body as text over HttpURLConnection, blocking until the whole reply is read.
 */
package com.gx.jdyy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Plain HTTP GET. Call it off the main thread.
 */
public class HttpUtil {

	/** The body of the reply to a GET of url, as UTF-8 text; an error status throws. */
	public static String get(String url) throws IOException, URISyntaxException {
		// Spaces become %20 first, since new URI rejects them. toASCIIString then percent-encodes
		// any non-ASCII characters, such as Chinese query values.
		HttpURLConnection connection = (HttpURLConnection) new URL(new URI(url.replace(" ", "%20")).toASCIIString()).openConnection();
		// Connecting and reading each give up after 10 seconds with an IOException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs after both the error throw and the normal return.
			connection.disconnect();
		}
	}
}
