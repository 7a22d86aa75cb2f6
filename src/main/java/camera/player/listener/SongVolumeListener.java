package camera.player.listener;

import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Asks for the music volume of a camera (CameraPlayer.queryDeviceSongVolume); the camera's answer
 * comes as it is.
 */
public interface SongVolumeListener extends CameraPlayerListener {
}
