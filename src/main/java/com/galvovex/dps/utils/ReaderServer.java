package com.galvovex.dps.utils;

import java.net.URI;

/**
 * The one place that maps the reader's hosts to a test server: when the JVM system property
 * reader.server is set (e.g. http://127.0.0.1:8080), every request URL keeps its path and query but
 * takes that scheme, host and port. Unset, URLs stay as the code names them.
 */
public class ReaderServer {
	public static final String PROPERTY = "reader.server";

	public static String map(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0 || url == null || !url.startsWith("http")) return url;
		try {
			URI to = new URI(server);
			URI from = new URI(url.replace(" ", "%20"));
			String rest = from.getRawPath() == null ? "" : from.getRawPath();
			if (from.getRawQuery() != null) rest += "?" + from.getRawQuery();
			return to.getScheme() + "://" + to.getRawAuthority() + rest;
		} catch (Exception e) {
			return url;
		}
	}
}
