/*
 * Runs an accept loop on a daemon thread. run binds a ServerSocket to the loopback interface with
 * a backlog of 50, and for each accepted socket it starts another daemon thread that calls
 * WebServer.serve. stopThread interrupts the thread and closes the socket, which makes a blocked
 * accept throw and ends the loop.
 */
package org.oblefen.webserver;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Listens on the loopback address at port and hands each connection to the WebServer on its own thread. */
public class ServerSocketThread extends Thread {

	private final WebServer mServer;
	private final int mPort;
	/**
	 * Volatile because run assigns it on this thread while stopThread reads it from the caller's
	 * thread.
	 */
	private volatile ServerSocket mSocket;

	public ServerSocketThread(WebServer server, int port) {
		super("epub-http-" + port);
		mServer = server;
		mPort = port;
		setDaemon(true);
	}

	public void startThread() {
		start();
	}

	public void stopThread() {
		interrupt();
		try {
			if (mSocket != null) mSocket.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public void run() {
		try {
			mSocket = new ServerSocket(mPort, 50, InetAddress.getLoopbackAddress());
			while (!isInterrupted()) {
				final Socket client = mSocket.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						mServer.serve(client);
					}
				});
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// After stopThread, the exception from the closed socket is the normal way out, so
			// only errors on a thread that was not interrupted are logged.
			if (!isInterrupted()) Log.e("ServerSocketThread", "port " + mPort, e);
		}
	}
}
