/*
 * Runnable that hands its two strings and its type to the static CameraPlayer.setDeviceWifi,
 * passing each string's length beside the string.
 */
package com.dormelin.ppsplayer;

class DeviceWifiTask implements Runnable {
	final String first;
	final String second;
	final int type;

	DeviceWifiTask(int type, String first, String second) {
		this.first = first;
		this.second = second;
		this.type = type;
	}

	public void run() {
		CameraPlayer.setDeviceWifi(
				this.first,
				this.first.length(),
				this.second,
				this.second.length(),
				this.type);
	}
}
