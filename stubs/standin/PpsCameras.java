package standin;

import com.dormelin.ppsplayer.CameraPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the cameras of the SDK, which the player com.dormelin.ppsplayer.CameraPlayer
 * reaches through its native libraries (P2P tunnel, decoder, MP4 writer); ShadowCameraPlayer
 * binds those native methods to this class under Robolectric. No camera is rebuilt: each is a
 * record kept by its uuid, with its password, whether it answers, its local API as one JSON
 * document per url (a POST merges its fields in, a GET reads the document back), the recordings on
 * its SD card, whether it turns (PTZ), and what it is asked to do (stream, talk, turn). It sends no video: a frame is
 * blank, a recording holds no frames. A camera exists only when a test's or the start runner's own
 * call adds it.
 */
public class PpsCameras {

    public static class Camera {
        public final String uuid;
        public final String password;
        volatile boolean online = true;
        /** the camera turns (pan and tilt) */
        public volatile boolean ptz;
        /** the camera's local API: path (/devices/settings ...) to its document */
        final Map<String, JSONObject> documents = new HashMap<>();
        /** recordings on the SD card by day (yyyyMMdd): "HHmmss-HHmmss" each */
        final TreeMap<String, List<String>> records = new TreeMap<>();
        int sdTotal = 30000;
        int sdFree = 30000;
        int formatPercent = 100;
        /** the progress of the firmware upgrade, -1 before any; the version it brings */
        int upgradePercent = -1;
        String upgradeVersion;
        /** the stream sent to the phone: 0 high definition, 1 standard, -1 none */
        int stream = -1;
        /** the SD card playback: its place (seconds since 1970) when it last started, and since when */
        long playbackPlace;
        long playbackSince;
        boolean playbackPaused;
        /** the direction the camera turns to, -1 when still */
        int turning = -1;
        boolean talking;
        /** the phone plays none of the camera's sound */
        boolean muted;
        final List<CameraPlayer> viewers = new ArrayList<>();

        Camera(String uuid, String password) {
            this.uuid = uuid;
            this.password = password;
        }

        /** The document of a path of the camera's local API, e.g. /devices/settings. */
        public synchronized JSONObject document(String path) {
            JSONObject document = documents.get(path);
            if (document == null) {
                document = new JSONObject();
                documents.put(path, document);
            }
            return document;
        }

        public synchronized void addRecord(String day, String time) {
            List<String> list = records.get(day);
            if (list == null) {
                list = new ArrayList<>();
                records.put(day, list);
            }
            list.add(time);
        }

        public boolean isTalking() {
            return talking;
        }

        public int turning() {
            return turning;
        }

        public int stream() {
            return stream;
        }

        public boolean isMuted() {
            return muted;
        }

        public boolean isPlaybackPaused() {
            return playbackPaused;
        }
    }

    private static final Map<String, Camera> cameras = new HashMap<>();
    private static final Map<Integer, Camera> sessions = new HashMap<>();
    private static int lastHandle;

    public static synchronized void reset() {
        cameras.clear();
        sessions.clear();
    }

    public static synchronized Camera addCamera(String uuid, String password) {
        Camera camera = new Camera(uuid, password);
        cameras.put(uuid, camera);
        return camera;
    }

    /** The camera of that uuid, null when there is none. */
    static synchronized Camera camera(String uuid) {
        return cameras.get(uuid);
    }

    /**
     * A camera that goes off closes the streams it sends, and its sessions then read as broken.
     */
    public static void setOnline(String uuid, boolean online) {
        List<CameraPlayer> viewers;
        synchronized (PpsCameras.class) {
            Camera camera = cameras.get(uuid);
            camera.online = online;
            viewers = new ArrayList<>(camera.viewers);
            if (!online) {
                camera.viewers.clear();
                camera.stream = -1;
            }
        }
        if (!online) {
            for (CameraPlayer viewer : viewers) {
                viewer.videoPlayCloseCallback(CameraPlayer.PPSPLAYER_DISCONNECTED);
            }
        }
    }

    static synchronized Camera session(int handle) {
        Camera camera = sessions.get(handle);
        return camera != null && camera.online ? camera : null;
    }

    /**
     * The login of the player's connectIPC2: the camera's uuid (did for factory 9) and password.
     */
    static synchronized int login(String params) {
        try {
            JSONObject json = new JSONObject(params);
            Camera camera = cameras.get(json.optString(json.optInt("factory") == 9 ? "did" : "uuid"));
            if (camera == null || !camera.online) {
                return CameraPlayer.PPSPLAYER_REQUEST_TIMEOUT;
            }
            if (!camera.password.equals(json.optString("password"))) {
                return CameraPlayer.PPSPLAYER_IOException;
            }
            sessions.put(++lastHandle, camera);
            return lastHandle;
        } catch (JSONException e) {
            return CameraPlayer.PPSPLAYER_ERROR_PARAMS;
        }
    }

    static synchronized void logout(int handle) {
        sessions.remove(handle);
    }

    static synchronized int startStream(int handle, int stream, CameraPlayer viewer) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.stream = stream;
        camera.viewers.add(viewer);
        return 0;
    }

    static synchronized void stopStream(int handle, CameraPlayer viewer) {
        Camera camera = sessions.get(handle);
        if (camera != null) {
            camera.viewers.remove(viewer);
            camera.stream = camera.viewers.isEmpty() ? -1 : camera.stream;
        }
    }

    /**
     * An SD card playback from time (yyyyMMddHHmmss, the phone's time zone), which must fall in a
     * recording of that day.
     */
    static synchronized int startPlayback(int handle, String time, int stream, CameraPlayer viewer) {
        Camera camera = session(handle);
        long place = place(time);
        if (camera == null || place < 0 || !recorded(camera, time)) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.playbackPlace = place;
        camera.playbackSince = System.currentTimeMillis();
        camera.playbackPaused = false;
        return startStream(handle, stream, viewer);
    }

    private static boolean recorded(Camera camera, String time) {
        List<String> list = camera.records.get(time.substring(0, 8));
        String clock = time.substring(8);
        for (int i = 0; list != null && i < list.size(); i++) {
            String[] span = list.get(i).split("-");
            if (clock.compareTo(span[0]) >= 0 && clock.compareTo(span[1]) <= 0) {
                return true;
            }
        }
        return false;
    }

    private static long place(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).parse(time).getTime() / 1000;
        } catch (java.text.ParseException | NullPointerException e) {
            return -1;
        }
    }

    static synchronized int seekPlayback(int handle, String time) {
        Camera camera = session(handle);
        if (camera == null || place(time) < 0) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.playbackPlace = place(time);
        camera.playbackSince = System.currentTimeMillis();
        return 0;
    }

    static synchronized int pausePlayback(int handle, boolean paused) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.playbackPlace = playbackPlace(camera);
        camera.playbackSince = System.currentTimeMillis();
        camera.playbackPaused = paused;
        return 0;
    }

    private static long playbackPlace(Camera camera) {
        return camera.playbackPlace + (camera.playbackPaused ? 0 : (System.currentTimeMillis() - camera.playbackSince) / 1000);
    }

    /** The place of the playback on the camera's clock, eight hours ahead of the phone's. */
    static synchronized int playbackTime(int handle) {
        Camera camera = session(handle);
        return camera == null ? 0 : (int) (playbackPlace(camera) + 8 * 3600);
    }

    /** The size of the stream: 1280x720 in high definition, 640x360 in standard. */
    static synchronized int[] videoSize(int handle) {
        Camera camera = session(handle);
        if (camera == null || camera.stream < 0) {
            return new int[]{-1, -1};
        }
        return camera.stream == 0 ? new int[]{1280, 720} : new int[]{640, 360};
    }

    /**
     * A request to the camera's local API, answered as {"http_code": 200, "http_result": ...}.
     */
    static String request(int handle, String json) {
        Camera camera = session(handle);
        if (camera == null) {
            return null;
        }
        synchronized (camera) {
            try {
                JSONObject request = new JSONObject(json);
                String path = request.optString("deviceurl").replaceFirst("^http://[^/]*", "");
                String action = request.optString("action", "POST");
                request.remove("action");
                request.remove("deviceurl");
                JSONObject answer = answer(camera, path, action, request);
                JSONObject reply = new JSONObject();
                reply.put("http_code", answer == null ? 404 : 200);
                reply.put("http_result", answer == null ? "" : answer.toString());
                return reply.toString();
            } catch (JSONException e) {
                return "{\"http_code\":400}";
            }
        }
    }

    private static JSONObject answer(Camera camera, String path, String action, JSONObject request) throws JSONException {
        JSONObject music = camera.document("/devices/music/play/state");
        if (path.startsWith("/media/audio/output/volume/")) {
            camera.document("/media/audio/output/volume").put("volume", Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
            return camera.document("/media/audio/output/volume");
        }
        if (path.matches("/devices/music/id/.*/start")) {
            music.put("current_musicID", path.split("/")[4]);
            music.put("is_playing", true);
            return music;
        }
        if (path.equals("/devices/music/play/next") || path.equals("/devices/music/play/prev")) {
            JSONArray list = music.optJSONArray("play_list");
            if (list == null || list.length() == 0) {
                return null;
            }
            int current = 0;
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).optString("musicID").equals(music.optString("current_musicID"))) {
                    current = i;
                }
            }
            int step = path.endsWith("next") ? 1 : list.length() - 1;
            String id = list.getJSONObject((current + step) % list.length()).optString("musicID");
            music.put("current_musicID", id);
            music.put("is_playing", true);
            return new JSONObject().put("music_id", id);
        }
        if (path.equals("/devices/music/play/pause")) {
            music.put("is_playing", false);
            return music;
        }
        if (path.startsWith("/devices/music/play/") && !path.equals("/devices/music/play/state")) {
            music.put("mode", path.substring("/devices/music/play/".length()));
            return music;
        }
        JSONObject document = camera.document(path);
        if (!action.equals("GET")) {
            merge(document, request);
        }
        return document;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof JSONObject && into.optJSONObject(key) != null) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    /** The days of a month with recordings. */
    static synchronized int[] recordDays(int handle, int year, int month) {
        Camera camera = session(handle);
        if (camera == null) {
            return null;
        }
        String prefix = String.format(java.util.Locale.US, "%04d%02d", year, month);
        List<Integer> days = new ArrayList<>();
        for (String day : camera.records.keySet()) {
            if (day.startsWith(prefix)) {
                days.add(Integer.parseInt(day.substring(6)));
            }
        }
        int[] result = new int[days.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = days.get(i);
        }
        return result;
    }

    /** The recordings of a day, "HHmmss-HHmmss" each. */
    static synchronized String[] recordTimes(int handle, int year, int month, int day) {
        Camera camera = session(handle);
        if (camera == null) {
            return null;
        }
        List<String> list = camera.records.get(String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day));
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    static synchronized String sdStorage(int handle) {
        Camera camera = session(handle);
        if (camera == null) {
            return null;
        }
        try {
            JSONObject card = new JSONObject().put("index", 0).put("status", camera.formatPercent < 100 ? 2 : 1)
                    .put("rw", 1).put("type", 0).put("total_space", camera.sdTotal).put("free_space", camera.sdFree);
            return new JSONArray().put(card).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Formatting empties the card; it is done after four asks for its progress. */
    static synchronized int formatSd(int handle) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.records.clear();
        camera.sdFree = camera.sdTotal;
        camera.formatPercent = 0;
        return 0;
    }

    static synchronized int formatPercent(int handle) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.formatPercent = Math.min(100, camera.formatPercent + 25);
        return camera.formatPercent;
    }

    /**
     * An upgrade runs until four asks for its progress, one at a time; then the camera runs the
     * new version (its settings' firmwareVersion). With none asked for, the progress is 0.
     */
    static synchronized int upgrade(int handle, String version) {
        Camera camera = session(handle);
        if (camera == null || camera.upgradePercent >= 0 && camera.upgradePercent < 100) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.upgradePercent = 0;
        camera.upgradeVersion = version;
        return 0;
    }

    static synchronized int upgradePercent(int handle) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        if (camera.upgradePercent < 0 || camera.upgradePercent == 100) {
            return Math.max(0, camera.upgradePercent);
        }
        camera.upgradePercent = Math.min(100, camera.upgradePercent + 25);
        if (camera.upgradePercent == 100) {
            try {
                camera.document("/devices/settings").put("firmwareVersion", camera.upgradeVersion);
            } catch (JSONException e) {
                return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
            }
        }
        return camera.upgradePercent;
    }

    static synchronized int turn(int handle, int direction) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.turning = direction;
        return 0;
    }

    static synchronized int talk(int handle, boolean on) {
        Camera camera = session(handle);
        if (camera == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        camera.talking = on;
        return 0;
    }

    static synchronized void mute(int handle, boolean muted) {
        Camera camera = session(handle);
        if (camera != null) {
            camera.muted = muted;
        }
    }

    static synchronized int voice(int handle, int samples) {
        Camera camera = session(handle);
        if (camera == null || !camera.talking) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        return samples;
    }

    /**
     * The MP4 that the player writes of the stream: a file type box and an empty media box, as
     * the camera sends no frames.
     */
    static int writeRecording(int handle, String path) {
        if (session(handle) == null) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The ISO base media file format needs a moov box for any track, and this file has
            // none. So unlike a recording of real frames, an MP4 reader finds no track in it.
            out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    0, 0, 0, 8, 'm', 'd', 'a', 't'});
            return 0;
        } catch (IOException e) {
            return CameraPlayer.PPSPLAYER_PATH_INVALID;
        }
    }
}
