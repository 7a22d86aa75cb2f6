/*
 * Searches the local network for devices. A second thread broadcasts a probe once a second while
 * the main loop listens for UDP replies. A reply is forwarded to the handler as message 18 when it
 * has command 2 and error code 1, a non-empty model, and a peer-to-peer ID that starts with "EU";
 * a native license check runs first if that device is not yet marked in shared preferences.
 * killThread() clears the flag both loops check. The listener then sends message 17 and closes its
 * socket, channel and selector.
 */
package com.p2p.shake;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

/**
 * 搜索局域网内的设备
 */
public class ShakeThread extends Thread {
	private int port = DEFAULT_PORT;

	public int SEND_TIMES = 10;//遍历10次 10s
	private Handler handler;
	private Selector selector;
	private DatagramSocket server;
	private DatagramSocket broadcast;
	private DatagramChannel channel;
	private boolean isRun;
	/**
	 * The probe socket binds to this address, so call setLocalIP before start(); the probe thread
	 * reads it when it opens the socket.
	 */
	public String LOCAL_IP;
	public static final int RECEIVE_IPC_INFO = 0;
	public static final int CLOSE_SERVER = 999;

	public static final int DEFAULT_PORT = 8899;

	/**
	 * Where the probes go: the network's broadcast address on the search port, unless the setting
	 * "lan.broadcast" (host:port, a system property) points them elsewhere.
	 */
	private static final String[] BROADCAST = System.getProperty("lan.broadcast", "255.255.255.255:" + DEFAULT_PORT).split(":");
	
	private Application app;
	
	public ShakeThread(Handler handler) {
		this.handler = handler;
	}

	/**
	 * wakeup() interrupts a pending select right away instead of waiting out its 100 ms timeout,
	 * so the loop sees isRun false at once.
	 */
	public void killThread() {
		if (isRun) {
			if (selector != null)
				selector.wakeup();
			isRun = false;
		}
	}

	public void run() {
		isRun = true;

		try {
			selector = Selector.open();

			channel = DatagramChannel.open();
			channel.configureBlocking(false);

			server = channel.socket();
			// Binds on every local address at this port. If the port is already in use, an
			// IOException skips straight to the finally block.
			server.bind(new InetSocketAddress(port));

			channel.register(selector, SelectionKey.OP_READ);

			// One 1024-byte buffer is reused for every datagram, and receive() silently drops any
			// bytes past 1024.
			final ByteBuffer buffer = ByteBuffer.allocate(1024);

			new Thread() {
				public void run() {
					try {
						broadcast = new DatagramSocket(0,InetAddress.getByName(LOCAL_IP));
						
						for (int i = 0; i < SEND_TIMES; i++) {
							if (!isRun)
								return;
							ShakeData shake = new ShakeData();
							shake.setCmd(1);
							// Always sends exactly 64 bytes of the encoded probe, to the limited
							// broadcast address on the listening port (or where the setting says).
							DatagramPacket dp = new DatagramPacket(ShakeData.getBytes(shake), 64,
									InetAddress.getByName(BROADCAST[0]), Integer.parseInt(BROADCAST[1]));
							broadcast.send(dp);
							Thread.sleep(1000);
						}
						Log.e("my", "shake thread broadcast end.");

					} catch (Exception e) {
						e.printStackTrace();

					} finally {
						try {
							broadcast.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						ShakeManager.getInstance().stopShaking();
					}
				}
			}.start();

			while (isRun) {
				int n = selector.select(100);
				if (n > 0) {
					Set<SelectionKey> readyKeys = selector.selectedKeys();
					Iterator<SelectionKey> it = readyKeys.iterator();

					while (it.hasNext()) {
						SelectionKey key = it.next();
						// Removed by hand, because the selector never clears its selected set;
						// without this the key would be handled again on the next pass.
						it.remove();

						if (key.isReadable()) {
							DatagramChannel dc = (DatagramChannel) key.channel();

							InetSocketAddress client = (InetSocketAddress) dc.receive(buffer);
							key.interestOps(SelectionKey.OP_READ);
							buffer.flip();

							ShakeData shake = ShakeData.getShakeData(buffer);

							if (shake.getCmd() == 2 && shake.getError_code() == 1 && handler != null) {
								Message msg = new Message();
								msg.what = 18;
								Bundle b = new Bundle();
								b.putSerializable("address", client.getAddress());
								b.putString("id", "" + shake.getId());
								b.putString("name", "" + shake.getName());
								b.putInt("flag", shake.getFlag());
								b.putInt("type", shake.getType());
								// A reply that fails this test sends no message at all, even with
								// command 2 and error code 1. A reply that passes has its id
								// replaced by the peer-to-peer ID.
								if (!"".equals(shake.getDevModel()) && shake.getDevP2pID().startsWith("EU")) {
									b.putString("model", shake.getDevModel());
									b.putString("id", "" + shake.getDevP2pID());
									SharedPreferences mySharedPreference = app.getSharedPreferences("hikam",
											Context.MODE_PRIVATE);
									String deviceID = showShortDevID("" + shake.getDevP2pID());
									System.out.println("deviceID = " + deviceID);
									System.out.println("LicenseDatStatus = " + mySharedPreference.getBoolean(deviceID + "-LicenseDatStatus", false));
									// The preference key is the short ID followed by
									// -LicenseDatStatus. While that key is false or absent, each
									// matching reply triggers the native license check against the
									// sender's address.
									if (!mySharedPreference.getBoolean(deviceID + "-LicenseDatStatus", false)) {
										P2pJni.CheckupDeviceLicenseDat(client.getAddress().getHostAddress());
									}
									msg.setData(b);
									handler.sendMessage(msg);
								}
							}
							buffer.clear();
						}
					}
				}
			}

			Log.e("my", "shake thread end.");

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// Runs on every exit of the listener, whether it ends normally or by exception, so a
			// non-null handler always gets message 17.
			ShakeManager.getInstance().stopShaking();

			if (handler != null) {
				Message msg = new Message();
				msg.what = 17;
				handler.sendMessage(msg);
			}

			try {
				server.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				channel.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				selector.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setHandler(Handler handlerMain) {
		handler = handlerMain;
	}

	public void setLocalIP(String ip) {
		LOCAL_IP = ip;
	}

	public void setSearchTime(long time) {
		// Converts milliseconds to whole probes, rounding down: 5500 gives 5, and anything under
		// 1000 gives 0, so no probe is sent.
		SEND_TIMES = (int) (time / 1000);
	}
	
	public void setApp(Application app) {
		this.app = app;
	}

	public static boolean checkP2pLicense(String did){
        if(did == null || did.isEmpty()){
        	return false;
        }
        // Matches 3 to 7 capital letters, a dash, 6 digits, a dash and 5 capital letters. A null
        // or empty ID returns false before the regex runs.
        boolean result = did.matches("[A-Z]{3,7}[-][0-9]{6}[-][A-Z]{5}");
        return result;
    }

    public static String showShortDevID(String did){
        String result = did;
        if(checkP2pLicense(did)){
            String[] strArray = did.split("-");
            // Keeps the last letter of the first group plus the digits, so ABC-123456-DEFGH
            // becomes C123456. An ID that does not match comes back unchanged.
            result = strArray[0].charAt(strArray[0].length() - 1) + strArray[1];
        }
        return result;
    }
}
