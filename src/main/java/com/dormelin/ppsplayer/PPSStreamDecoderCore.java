/*
 * Decodes a raw H.264 or HEVC byte stream onto a Surface with Android MediaCodec. The caller sets
 * width and height, then calls createCodec2 to configure and start the decoder, and pushes chunks
 * into update while isPlaying is true. update splits each chunk at 00 00 00 01 start codes with a
 * KMP search, feeds each unit to the codec on the calling thread and renders any output buffer
 * once its presentation time has passed. stop2 clears isPlaying and releases the codec. The
 * deprecated path instead queues units through inputVideoData and drains them on a thread started
 * by doDecode.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.fenrofen.sdk.utils.Logger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PPSStreamDecoderCore implements Runnable {
	private static final String TAG="PPSStreamDecoderCore";

	/**
	 * Gates both update and the run loop; it is cleared by stop, stop2, or when an output buffer
	 * carries the end-of-stream flag.
	 */
	public boolean isPlaying;
	
	
	private MediaCodec mCodec;
	private MediaFormat mediaformat;
	private Surface msurface;
	
	private String mcodecName;
    ByteBuffer[] inputBuffers;
    MediaCodec.BufferInfo bufferInfo;
    /**
     * Wall-clock base for pacing in update, set by createCodec2 along with the 10000 µs timeoutUs.
     */
    long startTime;
    long timeoutUs;
	/**
	 * Scan cursor state for update, reset on every call; update being synchronized keeps two calls
	 * from sharing it at once.
	 */
	int offset=0;
	int nextStart=0;
	int limit=0;
	// NAL unit start code
	byte[] startCode = {0, 0, 0, 1};
	/**
	 * The search starts at offset + 2, which skips the start code at the head of the current unit.
	 * For a chunk holding a start code at 0 and another at 10, the first unit is bytes 0 to 9, and
	 * the next search begins at 12.
	 */
	public synchronized void update(ByteBuffer data,int len){
		try {
			if (isPlaying == false) {
				return;
			}
			limit=len;
			offset=data.arrayOffset();
			nextStart=0;
			while (limit!= 0 && offset < limit) {
				nextStart = KMPMatch(startCode, data.array(), offset + 2, limit);
				// With no further start code, everything up to limit is the last unit.
				if (nextStart == -1){
					nextStart = limit;
				}
				ByteBuffer input = ByteBuffer.allocate(nextStart - offset);
				((Buffer) input).clear();
				input.put(data.array(), offset, (nextStart - offset));
				// If no input buffer frees up within timeoutUs, this unit is skipped and the scan
				// moves on to the next one.
				int codecIndex = mCodec.dequeueInputBuffer(timeoutUs);
		        if (codecIndex >= 0) {
		            ByteBuffer inputBuffer = inputBuffers[codecIndex];
		            ((Buffer) inputBuffer).clear();
		            inputBuffer.put(input.array(), 0, (nextStart - offset));
		            // Every unit is queued with presentation time 0 and no flags.
		            mCodec.queueInputBuffer(codecIndex, 0, nextStart - offset, 0, 0);

		            // At most one output buffer is taken per input unit, so decoded frames can lag
		            // behind input.
		            int outputBufferIndex=mCodec.dequeueOutputBuffer(bufferInfo,timeoutUs);
		            if(outputBufferIndex >= 0){
		            	// Waits in 100 ms steps until the time elapsed since startTime reaches the
		            	// frame's presentation time in ms.
		            	while(bufferInfo.presentationTimeUs/1000>System.currentTimeMillis()-startTime){
		            		try{
		            			Thread.sleep(100);
		            		}catch(InterruptedException e){

		            		}
		            	}
		            	// true renders the buffer to the configured surface.
		            	mCodec.releaseOutputBuffer(outputBufferIndex, true);
		            }else if(outputBufferIndex==MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
						Log.e(TAG,mCodec.getOutputFormat().toString());
		            }
		            if((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
		    			Log.d(TAG, "deocode end --- end of stream");
		    			isPlaying=false;
		    		}
		        }
	            offset=nextStart;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only stores the surface; no codec exists until createCodec or createCodec2 runs.
	 */
	public PPSStreamDecoderCore(Surface surface) {
		msurface = surface;
	}
	
	
	private int mwidth;
	private int mheight;
	private boolean mpause;

	/**
	 * put blocks once 10000 units are waiting.
	 */
	private BlockingQueue<byte[]> mvideo_data_Queue = new ArrayBlockingQueue<>(10000);

	@Deprecated
	public void doDecode() {
		if (isPlaying) {
			return;
		}
		isPlaying = true;
		new Thread(this, "PPSStreamDecoderCore").start();
	}

	/**
	 * Format codes accepted by createCodec: 0 selects HEVC, 1 selects H.264.
	 */
	private static int HEVC_FORMAT=0;
	private static int H264_FORMAT=1;

	@Deprecated
	public void createCodec(int format) {
		// Nothing happens unless width and height are positive and a surface was given, so
		// setwidth and setheight must come first.
		if(mwidth>0&&mheight>0&&msurface!=null){
			if(format==HEVC_FORMAT){
				mcodecName="video/hevc";
			}else if(format==H264_FORMAT){
				mcodecName="video/avc";
			}else{
				Log.w(TAG,"invalid format:"+format);
				return;
			}
			try {
				mCodec = MediaCodec.createDecoderByType(mcodecName);
				mediaformat=MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
				mCodec.configure(mediaformat, msurface, null, 0);
			}catch (IOException e){
				Log.e(TAG, "createCodec failed: " + e.getMessage());
				return;
			}
			mCodec.start();
		}
	}

	/**
	 * Besides starting the codec, caches the input buffers, a BufferInfo, startTime and timeoutUs,
	 * all of which update relies on.
	 */
	public void createCodec2(int format) {
		try {
			if (mwidth > 0 && mheight > 0 && msurface != null) {
				if (format == HEVC_FORMAT) {
					mcodecName = "video/hevc";
				} else if (format == H264_FORMAT) {
					mcodecName = "video/avc";
				} else {
					Log.e(TAG, "invalid format:" + format);
					return;
				}
				try {
					mCodec = MediaCodec.createDecoderByType(mcodecName);
					mediaformat = MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
					mCodec.configure(mediaformat, msurface, null, 0);
				} catch (IOException e) {

				}
				mCodec.start();
				inputBuffers = mCodec.getInputBuffers();
				bufferInfo = new MediaCodec.BufferInfo();
				startTime = System.currentTimeMillis();
				timeoutUs = 10000;
			}
		} catch(IllegalArgumentException e){

		}

	}

	private void release(){
		// Nulling mCodec makes a later call a no-op.
		if(mCodec!=null){
			mCodec.stop();
			mCodec.release();
			mCodec=null;
		}
	}

	@Deprecated
	public void stop() {
		if (isPlaying) {
			isPlaying = false;
		}
		waitstop();
	}

	/**
	 * update returns early once the flag is cleared; waitstop then holds until any running update
	 * ends, and only after that is the codec released.
	 */
	public void stop2() {
		if (isPlaying) {
			isPlaying = false;
		}
		waitstop();
		release();
	}

	/**
	 * Empty but synchronized: calling it blocks until the monitor is free, that is, until a
	 * running update or run call has returned.
	 */
	public synchronized void waitstop(){
	}

	@Deprecated
	public void inputVideoData(byte[] video_data) {
		byte[] sps = {0, 0, 0, 1};
		byte[] video_data_temp;
		int limit = video_data.length;
		int offset = 0;
		int nextStart = 0;
		while(limit != 0 && offset < limit) {
			nextStart = KMPMatch(sps, video_data, offset + 2, limit);
			if (nextStart == -1)
				nextStart = limit;
			ByteBuffer input = ByteBuffer.allocate(nextStart - offset);
			((Buffer) input).clear();
			input.put(video_data, offset, nextStart - offset);
			video_data_temp = input.array();
			try {
				mvideo_data_Queue.put(video_data_temp);
			} catch (InterruptedException e) {
			}
			offset = nextStart;
		}
	}

	@Override
	public synchronized void run() {
		ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		byte[] input = null;
    	long t=System.currentTimeMillis();
		while (isPlaying) {
			if(mpause){
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {

				}
			}else if(mvideo_data_Queue.isEmpty()){
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					Logger.e(PPSStreamDecoderCore.class.getName(), e.getMessage());
				}
			}else {
				try {
					input = null;
					input = mvideo_data_Queue.take();
					int outputBufferIndex = -1;
					// A 10 ms wait; a unit taken from the queue is discarded if no input buffer
					// frees up.
					int codecIndex = mCodec.dequeueInputBuffer(10 * 1000);
					if (codecIndex >= 0) {
						ByteBuffer inputBuffer = inputBuffers[codecIndex];
						((Buffer) inputBuffer).clear();
						inputBuffer.put(input, 0, input.length);
						mCodec.queueInputBuffer(codecIndex, 0, input.length, 0,
							0);
						outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 10 * 1000);
						if(outputBufferIndex >= 0){
							while(bufferInfo.presentationTimeUs/1000>System.currentTimeMillis()-t){
								try{
									Thread.sleep(100);
								}catch(InterruptedException e){

								}
							}
							mCodec.releaseOutputBuffer(outputBufferIndex, true);
						}else if(outputBufferIndex==MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
							Log.e(TAG,mCodec.getOutputFormat().toString());
						}
						if(((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)){
							Log.d(TAG, "deocode end --- end of stream");
							isPlaying=false;
							// Leaving the loop here still reaches the codec release below.
							break;
						}
					}
				} catch (InterruptedException e) {
				}catch(IllegalStateException e){
				}
			}
			
		}
		Log.e(TAG,"release start");

		this.release();
		Log.e(TAG,"release end");
	}

	public void setwidth(int width){
		mwidth=width;
	}

	public void setheight(int heigth){
		mheight=heigth;
	}

	// Returns the index where pattern starts in bytes[start, len), or -1
	private int KMPMatch(byte[] pattern , byte[] bytes, int start, int len){
        int [] lsp = computeLspTable(pattern);
        
        int j = 0;
        for(int i = start; i < len; i++){
            // On a mismatch, falls back to the longest proper prefix that is also a suffix of what
            // matched so far, so i never moves backward.
            while(j > 0 && bytes[i] != pattern[j]){
                j = lsp[j - 1];
            }
            if( bytes[i] == pattern[j] ){
                j++;
                if( j == pattern.length ){
                    return i - (j - 1);
                }
            }
        }        
        return -1;
    }  
	
	/**
	 * lsp[i] is the length of the longest proper prefix of pattern[0..i] that is also its suffix;
	 * for 00 00 00 01 it is {0, 1, 2, 0}. The pattern must not be empty.
	 */
	private int [] computeLspTable(byte[] pattern){
    	int [] lsp = new int [pattern.length];
        lsp[0] = 0;
        for(int i = 1; i < pattern.length; i++){
            int j = lsp[i - 1];
            while(j > 0 && pattern[i] != pattern[j]) {
                j = lsp[j - 1];
            }
            if(pattern[i] == pattern[j]){
                j++;
            }
            lsp[i] = j;
        } 
        return lsp;
    } 
}
