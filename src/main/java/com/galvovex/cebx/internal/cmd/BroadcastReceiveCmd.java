/*
 * Receives one UDP datagram per execute call and hands it to the listener. The port depends on
 * DPSApplication.mUserType: 10001 for "teacher" and 10000 for "student". Any other user type
 * returns at once without opening a socket. The call blocks in receive until a packet arrives,
 * then logs the packet text with the sender's host and port and closes the socket. A new socket is
 * bound on every call.
 */
package com.galvovex.cebx.internal.cmd;

import android.util.Log;

import com.galvovex.cebx.api.BroadcastServer;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.dps.DPSApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class BroadcastReceiveCmd implements Command<Void> {

	private static final String TAG = "BroadcastReceiveCmd";

	private static final long serialVersionUID = 3638540750065835566L;
	/**
	 * Must be set, through the constructor or setListener, before execute runs for a teacher or
	 * student.
	 */
	private BroadcastServer.BroadcastListener listener;

	/**
	 * @return the listener
	 */
	public BroadcastServer.BroadcastListener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(BroadcastServer.BroadcastListener listener) {
		this.listener = listener;
	}

	public BroadcastReceiveCmd() {
	}
	
	public BroadcastReceiveCmd(BroadcastServer.BroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public Void execute(Environment env) throws Exception {
		if("teacher".equals(DPSApplication.mUserType)){
			DatagramSocket datagramSocket = new DatagramSocket(10001);
			// A datagram longer than 1024 bytes is cut to this buffer.
			byte[] buf = new byte[1024];
			DatagramPacket datagramPacket = new DatagramPacket(buf,1024);
			datagramSocket.receive(datagramPacket);
			// The listener gets the packet before it is logged.
			listener.onReceive(datagramPacket);
			// Only getLength bytes are decoded, using the platform default charset.
			String info = new String(datagramPacket.getData(), 0, datagramPacket.getLength())
					+ " "
					+ "from"
					+ " "
					+ datagramPacket.getAddress().getHostAddress()
					+ ":"
					+ datagramPacket.getPort();
			Log.i(TAG, "Teacher" + info);

			datagramSocket.close();
		} else if("student".equals(DPSApplication.mUserType)){
			DatagramSocket datagramSocket = new DatagramSocket(10000);
			byte[] buf = new byte[1024];
			DatagramPacket datagramPacket = new DatagramPacket(buf,1024);
			datagramSocket.receive(datagramPacket);
			listener.onReceive(datagramPacket);
			String info = new String(datagramPacket.getData(), 0, datagramPacket.getLength())
					+ " "
					+ "from"
					+ " "
					+ datagramPacket.getAddress().getHostAddress()
					+ ":"
					+ datagramPacket.getPort();
			Log.i(TAG, "Student" + info);

			datagramSocket.close();
		} else {
			return null;
		}
		return null;
	}

}
