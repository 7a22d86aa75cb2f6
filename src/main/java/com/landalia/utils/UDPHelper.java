package com.landalia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.p2p.shake.ShakeData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;

/**
 * Listens on a UDP port of the phone for a camera's "Wi-Fi set" reply: a camera that has joined
 * the Wi-Fi from the add-device guide announces itself there with the datagram it answers a
 * search with (ShakeData, cmd 2). Tells the handler 1 when the port can't be bound, 3 for a camera
 * that names its model ("contactModel", "contactId" its P2P id), else 2 ("contactId" its number);
 * both with "frag" (1: it has a password) and "ipFlag" (its address).
 */
public class UDPHelper {
    private final int port;
    private Handler handler;
    /**
     * Both fields are volatile because StopListen runs on another thread than the listening loop.
     */
    private volatile DatagramSocket socket;
    private volatile boolean isListen;

    public UDPHelper(int port) {
        this.port = port;
    }

    public void setCallBack(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each call binds the port on a new thread. A second call while the port is still bound
     * reports 1.
     */
    public void StartListen() {
        isListen = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    socket = new DatagramSocket(port);
                } catch (IOException e) {
                    // setCallBack must come before StartListen, since the handler is used from
                    // this thread.
                    handler.sendEmptyMessage(1);
                    return;
                }
                // The buffer is reused for every datagram, and only getLength bytes of it are
                // read. A datagram over 1024 bytes is cut short.
                byte[] buffer = new byte[1024];
                while (isListen) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        // StopListen closes the socket, which makes a blocked receive throw and
                        // ends the loop.
                        break;
                    }
                    ShakeData data = ShakeData.getShakeData(ByteBuffer.wrap(buffer, 0, packet.getLength()));
                    // isListen is checked again so that a datagram received just as listening
                    // stopped is not reported.
                    if (data.getCmd() != 2 || !isListen) {
                        continue;
                    }
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // An empty model string marks a camera known by number, not by P2P id.
                    if (!"".equals(data.getDevModel())) {
                        msg.what = 3;
                        bundle.putString("contactModel", data.getDevModel());
                        bundle.putString("contactId", data.getDevP2pID());
                    } else {
                        msg.what = 2;
                        bundle.putString("contactId", String.valueOf(data.getId()));
                    }
                    bundle.putString("frag", String.valueOf(data.getFlag()));
                    bundle.putString("ipFlag", packet.getAddress().getHostAddress());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
                // Closing a socket that StopListen already closed has no effect.
                socket.close();
            }
        }.start();
    }

    public void StopListen() {
        isListen = false;
        if (socket != null) {
            socket.close();
        }
    }
}
