/*
 * Wraps the platform AudioTrack so that play, stop and release all follow one stopped/playing
 * flag, and routes sound to the loudspeaker unless a wired headset is plugged in. Callers put
 * bytes in the shared buffer and then call update with a byte count, which writes to the track
 * only while it plays.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.fenrofen.sdk.FenrofenSdk;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class AudioTrackPlayer extends AudioTrack{
	 /**
	  * update() copies its first len bytes from this buffer's backing array, starting at
	  * arrayOffset().
	  */
	 public ByteBuffer buffer = ByteBuffer.allocateDirect(720);
	    /**
	     * True while stopped. It starts true, so the first play() on an initialized track is the
	     * one that starts output.
	     */
	    public boolean bstop = true;
	    public AudioTrackPlayer(int streamType, int sampleRateInHz,
	            int channelConfig, int audioFormat, int bufferSizeInBytes,
	            int mode) {
	        super(streamType, sampleRateInHz, channelConfig, audioFormat,
	                bufferSizeInBytes, mode);
	    }
	    
	    public static boolean isHeadsetPluged()
	    {
	    	Log.e("打印流程",
	          "[类AudioSettingManager].[isHeadsetPluged]:是否有耳机插孔");
	    	// Calls isWiredHeadsetOn on the audio service through reflection. Any failure,
	    	// including a missing method, ends in false, which makes play() choose the speaker.
	    	try {
	    		AudioManager audioManager = (AudioManager)FenrofenSdk.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	    		Method isWiredHeadsetOn = audioManager.getClass().getMethod("isWiredHeadsetOn");
	    		String result = isWiredHeadsetOn.invoke(audioManager).toString();
				return Boolean.parseBoolean(result);
			} catch (Exception ex) {
				
			}
	    	return false;
		}
	    
	    @Override  
	    public void play() { 
	    	// Only a stopped, initialized track starts. A second play() while it is playing does
	    	// nothing.
	    	if (bstop&&getState()==STATE_INITIALIZED) {
	    		AudioManager audioManager = (AudioManager)FenrofenSdk.getInstance().getContext().getSystemService(FenrofenSdk.getInstance().getContext().AUDIO_SERVICE);    
	            
	            if (isHeadsetPluged()) { 
	                audioManager.setSpeakerphoneOn(false); 
	            } else { 
	                audioManager.setSpeakerphoneOn(true); 
	            }
	            super.play();
	            bstop = false;
	        } 
	    } 
	    
	    @Override  
	    public void release() { 
	    	// release() is a no-op while playing, so stop() has to come first.
	    	if (bstop) {
	    		super.release();
	    	}
	    }
	    
	    @Override  
	    public void stop() { 
	    	if (!bstop&&getState()==STATE_INITIALIZED) {
	    		AudioManager audioManager = (AudioManager)FenrofenSdk.getInstance().getContext().getSystemService(FenrofenSdk.getInstance().getContext().AUDIO_SERVICE);
	    		// Turns the speakerphone off again before stopping, which undoes the routing
	    		// chosen in play().
	    		audioManager.setSpeakerphoneOn(false);
	    		super.stop();
	    		bstop = true;
	    	}
	    } 
	    
	    public void update(int len)
	    {
	        if (!bstop && getState()==STATE_INITIALIZED)
	        {
	            this.write(buffer.array(),
	                    buffer.arrayOffset(), len);
	        }
	    }
}
