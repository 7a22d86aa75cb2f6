package standin;

import android.os.Handler;
import android.os.Looper;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the P2P cameras and the P2P service's accounts, which the stand-in P2P library
 * (com.p2p.core, cn.com.streamax.miotp in stubs/) talks to. No camera is rebuilt: each is a record
 * of the settings that the app sets, kept by device id and checked against the device password,
 * so that what a screen writes it reads back. A camera exists only when a test's or the start
 * runner's own call adds it; an account exists once the app has signed in to the service with it.
 */
public class P2pCameras {
    /** A request that reached the camera with a password it does not hold. */
    public static final int PWD_ERROR = 9999;
    /** A request for a camera that is not there (unknown id, switched off). */
    public static final int NET_ERROR = 9998;

    public static class Camera {
        public final String id;
        public final String model;
        /** The password as the library sends it (EntryPassword form for the older models); null until one is set. */
        public String password;

        public int humanDetect;
        public int[] nightStartH = new int[0];
        public int[] nightStartM = new int[0];
        public int[] nightEndH = new int[0];
        public int[] nightEndM = new int[0];
        public String emailProvider = "";
        public String smtpServer = "";
        public int smtpPort;
        public int sslType;
        public String emailAccount = "";
        public String emailPassword = "";
        public String emailAddr1 = "";
        public String emailAddr2 = "";
        public String emailAddr3 = "";
        /** x, y, width, height of each alarm zone, in picture pixels */
        public int[] zones = new int[0];
        public int radarEnable;
        public int radarHuman;
        /** row 0: the keypad's sensors, rows 1 to 8: the sensor groups; 8 items each */
        public int[][] sensorEnable = new int[9][8];
        public int[][] sensorPreset = new int[9][8];
        /** the siren boxes' buzzer level (0 off, 1 to 3) and the alarms that sound them */
        public int buzzer;
        public int[] sirenTriggers = new int[5];
        /** the names of the paired siren boxes in slots 1 to 8, null where none is */
        public String[] sirenBoxes = new String[8];
        /** a siren box is being paired (powered, then beeping) */
        public int sirenPairing;
        public int cloudSwitch;
        public String cloudMaster = "";
        public int cloudRegion;
        /** the cloud accounts: one master, any number of slaves */
        public String masterAccount = "";
        public Set<String> slaveAccounts = new HashSet<>();
        public int channels = 1;
        public int subtype;
        public int iceScene;
        /** the Wi-Fi networks that the camera sees (name, 0 open or 1 protected, level 0 to 4) and the one it joined */
        public List<String> wifiNames = new ArrayList<>();
        public List<Integer> wifiTypes = new ArrayList<>();
        public List<Integer> wifiLevels = new ArrayList<>();
        public String wifiSsid = "";
        public String wifiPassword = "";
        /** an SD card is in the camera */
        public boolean sdCard = true;
        /** the recordings on its SD card, by start: file name and length in seconds */
        public TreeMap<Date, String> recordings = new TreeMap<>();
        public Map<String, Integer> recordingSeconds = new HashMap<>();

        /** The camera records from start for that many seconds, named as it names its files. */
        public synchronized void addRecording(Date start, int seconds) {
            SimpleDateFormat day = new SimpleDateFormat("yyMMdd", Locale.US);
            SimpleDateFormat time = new SimpleDateFormat("HH.mm.ss", Locale.US);
            String name = "/tmp/mmc/" + day.format(start) + "_" + time.format(start) + "_"
                    + time.format(new Date(start.getTime() + seconds * 1000L)) + ".avx";
            recordings.put(start, name);
            recordingSeconds.put(name, seconds);
        }

        /** The camera sees this Wi-Fi network. */
        public synchronized void seeWifi(String name, int type, int level) {
            wifiNames.add(name);
            wifiTypes.add(type);
            wifiLevels.add(level);
        }

        Camera(String id, String model, String password) {
            this.id = id;
            this.model = model;
            this.password = password;
        }
    }

    private static final Map<String, Camera> cameras = new HashMap<>();
    /** e-mail to the MD5 of its password */
    private static final Map<String, String> accounts = new HashMap<>();
    private static String signedIn;

    public static synchronized void reset() {
        cameras.clear();
        accounts.clear();
        signedIn = null;
    }

    /** A camera that is switched on and holds this (plain) password, or none yet (null). */
    public static synchronized Camera addCamera(String id, String model, String password) {
        Camera camera = new Camera(id, model, password == null ? null : wire(model, password));
        cameras.put(id, camera);
        return camera;
    }

    /** The password as the library sends it to this model. */
    public static String wire(String model, String password) {
        return P2PValue.HikamDeviceModelList.contains(model) ? password : P2PHandler.getInstance().EntryPassword(password);
    }

    public static synchronized Camera find(String id) {
        return cameras.get(id);
    }

    /** The camera if it holds this password; null when it is not there or refuses the password. */
    public static synchronized Camera open(String id, String password) {
        Camera camera = cameras.get(id);
        return camera != null && password != null && password.equals(camera.password) ? camera : null;
    }

    /**
     * NET_ERROR when the camera is not there, PWD_ERROR when it refuses the password, else 0: the
     * library acknowledges a refusal with this code, and an answer that carries a result carries
     * its negative.
     */
    public static synchronized int check(String id, String password) {
        Camera camera = cameras.get(id);
        if (camera == null) {
            return NET_ERROR;
        }
        return password != null && password.equals(camera.password) ? 0 : PWD_ERROR;
    }

    /** Signs in (a first sign-in signs the e-mail up): 0, or -401 for another password. */
    public static synchronized int signIn(String email, String md5Password) {
        String held = accounts.get(email);
        if (held != null && !held.equals(md5Password)) {
            return -401;
        }
        accounts.put(email, md5Password);
        signedIn = email;
        return 0;
    }

    /** Deletes the account: 0, -401 for a wrong password, -402 for an account it does not hold. */
    public static synchronized int deleteAccount(String email, String md5Password) {
        String held = accounts.get(email);
        if (held == null) {
            return -402;
        }
        if (!held.equals(md5Password)) {
            return -401;
        }
        accounts.remove(email);
        if (email.equals(signedIn)) {
            signedIn = null;
        }
        return 0;
    }

    public static synchronized String signedIn() {
        return signedIn;
    }

    /**
     * The camera raises an alarm (of P2pJni's types; a sensor's names its group and item), which
     * the library hands to the app later. Returns the alarm's uuid, or null when the camera is not
     * there.
     */
    public static String raiseAlarm(final String id, final int alarmType, final int group, final int item) {
        if (find(id) == null) {
            return null;
        }
        final String uuid = UUID.randomUUID().toString();
        answer(new Runnable() {
            @Override
            public void run() {
                P2pJni.deliverAlarm(id, alarmType, group, item, uuid);
            }
        });
        return uuid;
    }

    /** The cameras answer later, as the library's own threads do: on the main looper here. */
    public static void answer(Runnable reply) {
        // Unlike an answer from the library's own threads, this reply waits for the main looper.
        // Handler.post never runs it inside this call, even when the call is made on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(reply);
    }
}
