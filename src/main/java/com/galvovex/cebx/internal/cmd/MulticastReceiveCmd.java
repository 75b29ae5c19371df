package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.BroadcastServer;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastReceiveCmd implements Command<Void> {
    private static final long serialVersionUID = 8457246398499821130L;

    public BroadcastServer.BroadcastListener getListener() {
        return listener;
    }

    public void setListener(BroadcastServer.BroadcastListener listener) {
        this.listener = listener;
    }

    private BroadcastServer.BroadcastListener listener;

    public MulticastReceiveCmd(BroadcastServer.BroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the listener null; call setListener before execute, or the received packet is
     * discarded.
     */
    public MulticastReceiveCmd() {

    }

    @Override
    public Void execute(Environment env) throws Exception {
        MulticastSocket socket = new MulticastSocket(10000);// 在10000端口监听多播
        try {
            InetAddress group = InetAddress.getByName("239.0.0.1");
            // Guards against the group constant being edited to a non-multicast address; that
            // exception is wrapped like the others.
            if (!group.isMulticastAddress()) {
                throw new Exception("请使用多播地址");
            }
            socket.joinGroup(group);

            // Datagrams longer than 1024 bytes are cut to the buffer length by DatagramPacket.
            byte[] buf = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            // Blocks with no timeout until one datagram arrives; only that one is read per
            // execute.
            socket.receive(packet);
            if (listener != null) {
                listener.onReceive(packet);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The socket is closed on both success and failure, so each execute needs a fresh
            // socket.
            socket.close();
        }

        return null;
    }

}
