/*
 * Captures 8 kHz mono 16-bit PCM from the microphone on a background thread. It hands the listener
 * a rough volume for every read, and the audio in blocks of exactly 320 samples. startRecord stops
 * and joins any earlier thread before starting a new one, and stopRecord clears isRecording so the
 * loop ends and the recorder is released.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class UtilRecord {
	public interface OnRecordListener {

		void sound(short[] buffer, int readSize);

		void volume(int volume);

		void error(String msg);

		void showWarning();
	};

	private final int sampleRateInHz = 8000;
	/**
	 * 320 samples at 8000 Hz is 40 ms of audio per block.
	 */
	private final int sendLEN = 320;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;

	private AudioRecord audioRecord;
	public volatile boolean isRecording;
	private int bufferSizeInBytes = 0;

	private Thread thread;
	private OnRecordListener onRecordListener;

	public UtilRecord() {
		bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	}

	public void setOnRecordListener(OnRecordListener onRecordListener) {
		this.onRecordListener = onRecordListener;
	}

	private Runnable recordRunable = new Runnable() {

		@Override
		public void run() {
			try {
				// Created per recording run, because the end of the loop releases it and sets it
				// back to null.
				if (audioRecord == null) {
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
				}
				try {
					// If starting fails, the thread just returns and no listener callback is made.
					audioRecord.startRecording();
				} catch (IllegalStateException e) {
					Log.e("UtilRecord", "找不到麦克风");
					return;
				} catch (Exception e) {
					Log.e("UtilRecord", "startRecording 错误");
					return;
				}

				int len = 0;
				short[] cash = new short[sendLEN];


				while (isRecording) {
					short[] buffer = new short[sendLEN];
					int iActualPcmBufSize = audioRecord.read(buffer, 0, sendLEN);

					//声量,음량
					int sMax = 0;
					// -3 is AudioRecord.ERROR_INVALID_OPERATION; the thread returns at once,
					// before reaching the stop and release below.
					if(-3==iActualPcmBufSize){  //失败
						return;
					}
					// Volume is the largest jump between adjacent samples minus 127, never below
					// 0. For example, samples 100 then 400 give 300 - 127 = 173.
					for (int i = 0; i < buffer.length - 1; i++) {
						int tmps = Math.abs(buffer[i] - buffer[i+1]) - 127;
						if(sMax < tmps){
							sMax = tmps;
						}
					}
					if (null != onRecordListener) {
						onRecordListener.volume(sMax);
					}

					if (-3 != iActualPcmBufSize && null != onRecordListener) {
						// A full read goes out as is. Short reads collect in cash: reads of 200
						// then 200 emit one 320-sample block and leave 80 samples waiting. The
						// same cash array is passed on every emit.
						if (iActualPcmBufSize == sendLEN) {
							onRecordListener.sound(buffer, iActualPcmBufSize);
						} else {
							int index = 0;
							int max = iActualPcmBufSize - index;
							while (max > 0) {
								int copy_len = Math.min(sendLEN - len, max);
								System.arraycopy(buffer, index, cash, len, copy_len);
								len += copy_len;
								index += copy_len;
								if (len >= sendLEN) {
									Log.e("debug-voice", "不够" + sendLEN + ":" + iActualPcmBufSize + ",320");

									onRecordListener.sound(cash, sendLEN);
									// 数据完整,发送
									len = 0;
								}
								max = iActualPcmBufSize - index;
							}
						}

					}

				}
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Any previous thread is stopped and joined first, so only one thread uses audioRecord.
	 */
	public void startRecord() {
		// If the join is interrupted, the interrupt status is restored and a new thread still
		// starts.
		if (thread != null) {
			isRecording = false;
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		isRecording = true;
		thread = new Thread(recordRunable);
		thread.setName("VoiceRecord");
		thread.start();
	}

	/**
	 * Returns at once; the thread finishes its current read and then stops and releases the
	 * recorder on its own.
	 */
	public void stopRecord() {
		isRecording = false;
	}
}
