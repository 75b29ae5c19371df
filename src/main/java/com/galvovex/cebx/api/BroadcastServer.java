/*
 * Sending and receiving are separate calls for broadcast and multicast, and listeners expose
 * onSend and onReceive with the raw DatagramPacket.
 */
package com.galvovex.cebx.api;

import com.galvovex.cebx.internal.broadcast.Msg;

import java.net.DatagramPacket;

/**
 * Classroom broadcast over UDP.
 */
public interface BroadcastServer {

	interface BroadcastListener {
		void onSend();

		void onReceive(DatagramPacket packet);
	}

	void addBroadcastListener(BroadcastListener listener);

	void sendBroadcast(Msg msg);

	void sendMulticast(Msg msg);

	void broadcastReceive();

	void multicastReceive();
}
