package camera.player.listener;

/**
 * Asks for the music volume of a camera (CameraPlayer.queryDeviceSongVolume).
 */
public interface SongVolumeListener {
}
