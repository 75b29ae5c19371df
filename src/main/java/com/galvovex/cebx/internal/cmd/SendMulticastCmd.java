package com.galvovex.cebx.internal.cmd;

import android.util.Log;

import com.galvovex.cebx.api.BroadcastServer;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.broadcast.Msg;
import com.galvovex.cebx.internal.utils.JsonBinder;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * “发送多播”命令  命令模式
 * 
 * 
 * @see Command
 */

public class SendMulticastCmd implements Command<Void> {

	/**
	 * Log TAG
	 */
	private static final String TAG = "SendMulticastCmd";

	private static final long serialVersionUID = -2581031418544486080L;

	/**
	 * 消息体
	 */
	private Msg msg;
	
	/**
	 * 发送监听器
	 */
	private BroadcastServer.BroadcastListener listener;

	/**
	 * 获得消息体
	 *             
	 * @return {@link Msg}
	 */
	public Msg getMsg() {
		return msg;
	}

	/**
	 * 设置消息体
	 * 
	 * @param msg {@link Msg} 消息体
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
	 * @param listener 发送监听器
	 */
	public void setListener(BroadcastServer.BroadcastListener listener) {
		this.listener = listener;
	}

	/**
	 * 构造方法
	 * 
	 * @param msg           {@link Msg} 消息体
	 * @param listener      {@link BroadcastServer.BroadcastListener} 发送监听器
	 */
	public SendMulticastCmd(Msg msg, BroadcastServer.BroadcastListener listener) {

		this.msg = msg;
		this.listener = listener;
	}

	public SendMulticastCmd() {

	}


	/* 
	 * @param env {@link Environment} 环境对象
	 * @return null
	 * @throws Exception
	 * @see com.galvovex.cebx.api.cmd.Command#execute(com.galvovex.cebx.api.cmd.Environment)
	 */
	@Override
	public Void execute(Environment env) throws Exception {

		JsonBinder binder = JsonBinder.buildNonDefaultBinder();
		
		String jsonString = binder.toJson(msg);
		
		Log.i(TAG, jsonString);

		// The group address is fixed, so the check below only guards this literal.
		InetAddress adds = InetAddress.getByName("224.0.0.0");
		
		if (!adds.isMulticastAddress()) {
			throw new Exception("地址不是多播地址");
		}
		final MulticastSocket socket = new MulticastSocket();
		// A TTL of 4 lets the packet cross at most four router hops.
		socket.setTimeToLive(4);

		byte b[] = jsonString.getBytes();

		final DatagramPacket packet = new DatagramPacket(b, b.length, adds,
				10000);

		Log.i(TAG, "Send msg : " + new String(packet.getData()).trim());
		// Sent on the caller's thread to port 10000, so execute blocks until send returns and an
		// IOException propagates to the caller.
		socket.send(packet);
		socket.close();
		
		return null;
	}

}
