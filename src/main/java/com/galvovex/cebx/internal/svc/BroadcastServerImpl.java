/*
 * Sends and receives broadcast and multicast messages by running one of four command objects
 * through the shared command service. Each command is created once in the constructor and then
 * reused. Every call copies the current listener, and the message for sends, into its command
 * before executing, so the listener in effect at call time is the one used.
 */
package com.galvovex.cebx.internal.svc;

import com.galvovex.cebx.api.BroadcastServer;
import com.galvovex.cebx.internal.broadcast.Msg;
import com.galvovex.cebx.internal.cmd.BroadcastReceiveCmd;
import com.galvovex.cebx.internal.cmd.CommandService;
import com.galvovex.cebx.internal.cmd.MulticastReceiveCmd;
import com.galvovex.cebx.internal.cmd.SendBroadcastCmd;
import com.galvovex.cebx.internal.cmd.SendMulticastCmd;

public class BroadcastServerImpl  extends AbstractServiceImpl implements
		BroadcastServer {

	private static final String TAG = "BroadcastServerImpl";
	/**
	 * Only one listener is held; setListener and addBroadcastListener both replace it.
	 */
	private BroadcastListener listener;
	public BroadcastListener getListener() {
		return listener;
	}
	public void setListener(BroadcastListener listener) {
		this.listener = listener;
	}
	private SendBroadcastCmd sendBroadcastCmd;
	private SendMulticastCmd sendMulticastCmd;
	private BroadcastReceiveCmd broadcastReceiveCmd;
	private MulticastReceiveCmd multicastReceiveCmd;
	public BroadcastServerImpl(CommandService excutor){
		super.setCommandService(excutor);
		sendBroadcastCmd=new SendBroadcastCmd();
		sendMulticastCmd=new SendMulticastCmd();
		broadcastReceiveCmd=new BroadcastReceiveCmd();
		multicastReceiveCmd=new MulticastReceiveCmd();
	}
	public void addBroadcastListener(BroadcastListener listener) {
		this.listener=listener;
	}
	/**
	 * Because the same command object is reused, two overlapping sends share one message field.
	 */
	public void sendBroadcast(Msg msg) {
		sendBroadcastCmd.setListener(listener);
		sendBroadcastCmd.setMsg(msg);
		commandService.execute(sendBroadcastCmd);
	}
	public void sendMulticast(Msg msg) {
		sendMulticastCmd.setMsg(msg);
		sendMulticastCmd.setListener(listener);
		commandService.execute(sendMulticastCmd);
	}
	public void broadcastReceive() {
		broadcastReceiveCmd.setListener(listener);
		commandService.execute(broadcastReceiveCmd);
	}
	public void multicastReceive() {
		multicastReceiveCmd.setListener(listener);
		commandService.execute(multicastReceiveCmd);
	}
	
}
