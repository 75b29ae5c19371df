package org.oblefen.webserver;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

import java.io.IOException;
import java.net.Socket;

/** Answers the HTTP requests of one connection with the given handler, for every path. */
public class WebServer {

	private final HttpService mService;

	public WebServer(HttpRequestHandler handler) {
		UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
		mapper.register("*", handler);
		mService = new HttpService(HttpProcessorBuilder.create().add(new ResponseDate()).add(new ResponseContent())
				.add(new ResponseConnControl()).build(), mapper);
	}

	/** Serves requests on socket until the client closes it. */
	public void serve(Socket socket) {
		DefaultBHttpServerConnection conn = new DefaultBHttpServerConnection(8 * 1024);
		try {
			conn.bind(socket);
			while (conn.isOpen()) {
				mService.handleRequest(conn, new BasicHttpContext());
			}
		} catch (IOException | HttpException e) {
			// client gone or bad request: the connection ends
		} finally {
			try {
				conn.shutdown();
			} catch (IOException ignored) {
			}
		}
	}
}
