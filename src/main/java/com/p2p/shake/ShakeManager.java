package com.p2p.shake;

import android.app.Application;
import android.os.Handler;

/**
 * Runs one search of the local network at a time (ShakeThread).
 */
public class ShakeManager {
	private static ShakeManager manager;
	private ShakeThread shakeThread;

	/**
	 * Created on first use; synchronized so two threads cannot create two.
	 */
	public static synchronized ShakeManager getInstance() {
		if (manager == null) {
			manager = new ShakeManager();
		}
		return manager;
	}

	/**
	 * Starts a search from localIp unless one is running; the handler gets ShakeThread's messages
	 * (18 a camera found, 17 the search ended). Returns false when one is running.
	 */
	public synchronized boolean shaking(Application app, String localIp, Handler handler) {
		// A running search is left alone rather than replaced.
		if (shakeThread != null) {
			return false;
		}
		shakeThread = new ShakeThread(handler);
		shakeThread.setHandler(handler);
		shakeThread.setApp(app);
		shakeThread.setLocalIP(localIp);
		shakeThread.start();
		return true;
	}

	public synchronized void stopShaking() {
		if (shakeThread != null) {
			shakeThread.killThread();
			// Clearing it lets the next shaking call start a new search.
			shakeThread = null;
		}
	}
}
