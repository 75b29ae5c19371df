/*
 * Sends a Msg as JSON in one UDP datagram to the broadcast address of the current Wi-Fi network.
 * execute turns the Wi-Fi IP into a broadcast address with intToIp and serializes the message with
 * JsonBinder. It picks port 10000 for the "teacher" user type and 10001 otherwise. A new thread
 * sends the packet, calls the listener and closes the socket, so execute returns before the packet
 * is sent.
 */
package com.galvovex.cebx.internal.cmd;

import android.util.Log;

import com.galvovex.cebx.api.BroadcastServer;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.broadcast.Msg;
import com.galvovex.cebx.internal.utils.JsonBinder;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.LoadingActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * “发送广播”命令，命令模式
 * 
 * @see Command
 */

public class SendBroadcastCmd implements Command<Void> {

	/**
	 * Log TAG
	 */
	private static final String TAG = "SendBroadcastCmd";

	private static final long serialVersionUID = 8353611770534293246L;

	/**
	 * 消息体
	 */
	private Msg msg;

	/**
	 * 发送监听器
	 */
	private BroadcastServer.BroadcastListener listener;

	/**
	 * 获取消息体
	 * 
	 * @return {@link Msg}
	 */
	public Msg getMsg() {
		return msg;
	}

	/**
	 * 设置消息体
	 * 
	 * @param msg
	 *            {@link Msg} 消息体
	 */
	public void setMsg(Msg msg) {
		this.msg = msg;
	}

	/**
	 * 获取发送监听器
	 * 
	 * @return {@link BroadcastServer.BroadcastListener}
	 */
	public BroadcastServer.BroadcastListener getListener() {
		return listener;
	}

	/**
	 * 设置发送监听器
	 * 
	 * @param listener
	 *            发送监听器
	 */
	public void setListener(BroadcastServer.BroadcastListener listener) {
		this.listener = listener;
	}

	/**
	 * 构造方法
	 * 
	 * @param msg
	 *            {@link Msg} 消息体
	 * @param listener
	 *            {@link BroadcastServer.BroadcastListener} 发送监听器
	 */
	public SendBroadcastCmd(Msg msg, BroadcastServer.BroadcastListener listener) {

		this.msg = msg;
		this.listener = listener;
	}

	public SendBroadcastCmd() {

	}

	/**
	 * 获取ip地址
	 * 
	 * @return ip地址字符串
	 */
	private String getBroadcastIPAddress() {
		// The connection's IPv4 address comes as an int whose lowest byte is the first octet.
		int intaddr = LoadingActivity.wifi.getConnectionInfo().getIpAddress();
		String ipAddress = intToIp(intaddr);
		return "" + ipAddress;
	}

	/**
	 * ip转换成地址广播
	 */
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ ".255";
	}

	/*
	 * @param env {@link Environment} 环境对象
	 * 
	 * @return null
	 * 
	 * @throws Exception
	 * 
	 * @see com.galvovex.cebx.api.cmd.Command#execute(com.galvovex.cebx.api.cmd.
	 * Environment)
	 */
	@Override
	public Void execute(Environment env) throws Exception {
		String ip = getBroadcastIPAddress();

		InetAddress adds = InetAddress.getByName(ip);

		JsonBinder binder = JsonBinder.buildNonDefaultBinder();

		String jsonString = binder.toJson(msg);

		// Encoded with the platform default charset.
		byte b[] = jsonString.getBytes();

		Log.i(TAG, jsonString);

		// Created here but closed only by the sending thread after its send attempt.
		DatagramSocket socket = new DatagramSocket();
		// Teachers send to port 10000; every other user type sends to 10001.
		if ("teacher".equals(DPSApplication.mUserType)) {
			final DatagramPacket packet = new DatagramPacket(b, b.length, adds,
					10000);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						socket.send(packet);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The listener is notified even when send threw an IOException, so onSend does
					// not confirm delivery.
					if (listener != null) {
						listener.onSend();
					}
					socket.close();
				}
			}).start();
		} else {
			final DatagramPacket packet = new DatagramPacket(b, b.length, adds,
					10001);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						socket.send(packet);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (listener != null) {
						listener.onSend();
					}
					socket.close();
				}
			}).start();
		}

		// Returns at once; the send happens later on the background thread.
		return null;
	}

}
