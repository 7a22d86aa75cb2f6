package com.p2p.shake;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One datagram of the local network search: the probe (cmd 1) and a camera's reply (cmd 2).
 * Little-endian: cmd, error_code, id, type, flag (4 bytes each), then name (16 bytes), devModel
 * and devP2pID (32 bytes each), text zero-padded.
 */
public class ShakeData {
	/**
	 * 5 ints of 4 bytes make 20, plus 16 + 32 + 32 bytes of text, giving 100.
	 */
	public static final int LENGTH = 100;

	private int cmd;
	private int error_code;
	private int id;
	private int type;
	private int flag;
	private String name = "";
	private String devModel = "";
	private String devP2pID = "";

	public static byte[] getBytes(ShakeData data) {
		ByteBuffer buffer = ByteBuffer.allocate(LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(data.cmd).putInt(data.error_code).putInt(data.id).putInt(data.type).putInt(data.flag);
		putText(buffer, data.name, 16);
		putText(buffer, data.devModel, 32);
		putText(buffer, data.devP2pID, 32);
		// allocate fills with zeros, so skipped bytes are zero padding.
		return buffer.array();
	}

	/**
	 * Reads from the buffer's position; fields that the datagram is too short for stay empty.
	 */
	public static ShakeData getShakeData(ByteBuffer buffer) {
		// A slice leaves the caller's position alone; it starts big-endian, so the order must be
		// set again.
		ByteBuffer in = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
		ShakeData data = new ShakeData();
		// The 20-byte int header is read only in full.
		if (in.remaining() >= 20) {
			data.cmd = in.getInt();
			data.error_code = in.getInt();
			data.id = in.getInt();
			data.type = in.getInt();
			data.flag = in.getInt();
		}
		data.name = getText(in, 16);
		data.devModel = getText(in, 32);
		data.devP2pID = getText(in, 32);
		return data;
	}

	private static void putText(ByteBuffer buffer, String text, int size) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// Longer text is cut to size bytes and then has no terminating zero.
		int length = Math.min(bytes.length, size);
		buffer.put(bytes, 0, length);
		// Skips to the end of the field, whatever the text's length.
		buffer.position(buffer.position() + size - length);
	}

	private static String getText(ByteBuffer in, int size) {
		// A field the datagram is too short for stays empty.
		if (in.remaining() < size) {
			return "";
		}
		byte[] bytes = new byte[size];
		in.get(bytes);
		int length = 0;
		// Text ends at the first zero, or at the field's end.
		while (length < size && bytes[length] != 0) {
			length++;
		}
		return new String(bytes, 0, length, StandardCharsets.UTF_8);
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getError_code() {
		return error_code;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}

	public String getDevModel() {
		return devModel;
	}

	public String getDevP2pID() {
		return devP2pID;
	}
}
