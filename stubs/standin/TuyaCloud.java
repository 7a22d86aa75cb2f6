package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tuya cloud and the cameras behind it, which can't be had. It keeps the users
 * (signed in with a uid), their homes, each camera's data points, timers and alarm messages, and
 * answers the stand-in SDK (stubs/com/tuya/smart) from that state. A camera is not rebuilt: it
 * keeps the data points published to it and reports them back, as the SDK's device listeners get
 * them; a format of its SD card (111) reads "formatting" (110: 4) until its status has been asked,
 * then ready (1) with an empty card (109) and no recordings. What a user owns or is shared is told by a test's or the start runner's own calls, as is
 * what a camera's SD card holds and a camera that joins an account by its pairing code.
 */
public class TuyaCloud {
    private static final TuyaCloud cloud = new TuyaCloud();

    /** What the cloud tells the signed-in app: data point reports, online changes, removals. */
    public interface Reports {
        void onDps(String devId, String dps);

        void onStatus(String devId, boolean online);

        void onRemoved(String devId);
    }

    /** A refused request: the SDK hands code and message to the caller's onError. */
    public static class Refused extends Exception {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class UserRecord {
        public final String uid;
        public final String password;
        public String nickName = "";
        public long homeId;
        public boolean pushEnabled = true;
        public final List<String> pushTokens = new ArrayList<>();

        UserRecord(String uid, String password) {
            this.uid = uid;
            this.password = password;
        }
    }

    public static class TimerRecord {
        public final String timerId;
        public String time;
        public String loops;
        public String value;
        public String remark;
        public int status = 1;

        TimerRecord(String timerId) {
            this.timerId = timerId;
        }
    }

    public static class MessageRecord {
        public final int id;
        public final long time;
        public final String msgCode;
        public final String attachPics;

        MessageRecord(int id, long time, String msgCode, String attachPics) {
            this.id = id;
            this.time = time;
            this.msgCode = msgCode;
            this.attachPics = attachPics;
        }
    }

    public static class DeviceRecord {
        public final String devId;
        public String name;
        public String ownerUid;
        /** what the camera tells of itself (the settings' info dialog shows them) */
        public String uuid = "";
        public String verSw = "";
        public String ip = "";
        /** the firmware version that the cloud offers the camera, "" for none */
        public String offeredVerSw = "";
        public boolean online = true;
        /** a battery camera, which sleeps (offline) until it is woken */
        public boolean lowPower;
        /** the strength of its Wi-Fi, in percent */
        public int signal = 100;
        /** the clarity it streams in: 2 SD, 4 HD */
        public int clarity = 4;
        /** what its SD card holds: recorded time slices {start, end}, in seconds */
        public final List<long[]> sdRecords = new ArrayList<>();
        /** its SD card is being formatted (111): status 110 reads 4 until it is next asked */
        boolean formatting;
        public final Set<String> sharedWith = new LinkedHashSet<>();
        /** data point id to value (Boolean, Integer or String), as the camera holds them */
        public final Map<String, Object> dps = new LinkedHashMap<>();
        /** data point id to its mode: "rw", "ro" or "wr" */
        public final Map<String, String> modes = new LinkedHashMap<>();
        public final List<TimerRecord> timers = new ArrayList<>();
        public final List<MessageRecord> messages = new ArrayList<>();

        DeviceRecord(String devId) {
            this.devId = devId;
        }
    }

    private final Map<String, UserRecord> users = new LinkedHashMap<>();
    private final Map<String, DeviceRecord> devices = new LinkedHashMap<>();
    private long nextHomeId = 1000;
    private int nextTimerId = 1;
    private int nextMessageId = 1;
    /** pairing codes handed out: token to the uid of the account that the camera joins */
    private final Map<String, String> tokens = new HashMap<>();
    /** what came of a pairing code: the camera that joined with it, or the refusal */
    private final Map<String, Object> joined = new HashMap<>();
    private Reports app;

    public static TuyaCloud get() {
        return cloud;
    }

    public synchronized void reset() {
        users.clear();
        devices.clear();
        nextHomeId = 1000;
        nextTimerId = 1;
        nextMessageId = 1;
        tokens.clear();
        joined.clear();
    }

    // ---- what it is told (tests, the start runner)

    /** A camera bound to the account of ownerUid, with the data points it holds (all "rw"). */
    public synchronized void addDevice(String ownerUid, String devId, String name, Map<String, Object> dps) {
        DeviceRecord device = new DeviceRecord(devId);
        device.name = name;
        device.ownerUid = ownerUid;
        device.dps.putAll(dps);
        for (String dpId : dps.keySet()) {
            device.modes.put(dpId, "rw");
        }
        devices.put(devId, device);
    }

    public synchronized void shareDevice(String devId, String uid) {
        devices.get(devId).sharedWith.add(uid);
    }

    public synchronized void offerFirmware(String devId, String version) {
        devices.get(devId).offeredVerSw = version;
    }

    public void setOnline(String devId, boolean online) {
        Reports to;
        synchronized (this) {
            devices.get(devId).online = online;
            to = app;
        }
        if (to != null) {
            to.onStatus(devId, online);
        }
    }

    public synchronized void addAlarmMessage(String devId, long timeSeconds, String msgCode, String attachPics) {
        devices.get(devId).messages.add(new MessageRecord(nextMessageId++, timeSeconds, msgCode, attachPics));
    }

    /** A recording on the camera's SD card, from start to end (seconds). */
    public synchronized void addSdRecord(String devId, long start, long end) {
        devices.get(devId).sdRecords.add(new long[]{start, end});
    }

    /**
     * A camera that read the pairing code of token joins its account with the data points it holds;
     * a camera that another account owns is refused.
     */
    public synchronized void join(String token, String devId, String name, Map<String, Object> dps) {
        String uid = tokens.get(token);
        if (uid == null) {
            return;
        }
        DeviceRecord bound = devices.get(devId);
        if (bound != null && !uid.equals(bound.ownerUid)) {
            joined.put(token, new Refused("1007", "the device is bound to another account"));
            return;
        }
        addDevice(uid, devId, name, dps);
        joined.put(token, devices.get(devId));
    }

    // ---- what it stored

    public synchronized Map<String, Object> dps(String devId) {
        return new LinkedHashMap<>(devices.get(devId).dps);
    }

    public synchronized UserRecord user(String uid) {
        return users.get(uid);
    }

    public synchronized DeviceRecord device(String devId) {
        return devices.get(devId);
    }

    // ---- what the SDK asks

    /** A pairing code for a camera to join the user's account with (the add-device guide asks for one). */
    public synchronized String pairingToken(String uid) throws Refused {
        session(uid);
        String token = "pair" + (tokens.size() + 1) + Long.toHexString(System.nanoTime());
        tokens.put(token, uid);
        return token;
    }

    /** The camera that joined with the pairing code, null while none has. */
    public synchronized DeviceRecord paired(String token) throws Refused {
        Object result = joined.get(token);
        if (result instanceof Refused) {
            throw (Refused) result;
        }
        return (DeviceRecord) result;
    }

    /** The SDK's report channel: one signed-in app at a time. */
    public synchronized void connect(Reports reports) {
        app = reports;
    }

    public synchronized UserRecord loginOrRegister(String uid, String password, boolean createHome) throws Refused {
        UserRecord user = users.get(uid);
        if (user == null) {
            user = new UserRecord(uid, password);
            users.put(uid, user);
        } else if (!user.password.equals(password)) {
            throw new Refused("USER_PASSWD_WRONG", "wrong password");
        }
        if (createHome && user.homeId == 0) {
            user.homeId = nextHomeId++;
        }
        return user;
    }

    public synchronized UserRecord session(String uid) throws Refused {
        UserRecord user = uid == null ? null : users.get(uid);
        if (user == null) {
            throw new Refused("USER_SESSION_LOSS", "session lost, sign in again");
        }
        return user;
    }

    public synchronized void setNickName(String uid, String nickName) throws Refused {
        session(uid).nickName = nickName;
    }

    public synchronized void registerPushToken(String uid, String token) throws Refused {
        UserRecord user = session(uid);
        if (token == null || token.isEmpty()) {
            throw new Refused("PUSH_TOKEN_EMPTY", "no push token");
        }
        if (!user.pushTokens.contains(token)) {
            user.pushTokens.add(token);
        }
    }

    public synchronized void setPushEnabled(String uid, boolean enabled) throws Refused {
        session(uid).pushEnabled = enabled;
    }

    /** A low-power camera woken by its wake message comes online. */
    public void wake(String devId) {
        if (device(devId) != null) {
            setOnline(devId, true);
        }
    }

    public synchronized List<DeviceRecord> homeDevices(String uid, long homeId, boolean shared) throws Refused {
        UserRecord user = session(uid);
        if (user.homeId != homeId) {
            throw new Refused("HOME_NOT_EXIST", "no such home");
        }
        List<DeviceRecord> list = new ArrayList<>();
        for (DeviceRecord device : devices.values()) {
            if (shared ? device.sharedWith.contains(uid) : uid.equals(device.ownerUid)) {
                list.add(device);
            }
        }
        return list;
    }

    /** A device that the user owns or is shared. */
    public synchronized DeviceRecord access(String uid, String devId) throws Refused {
        session(uid);
        DeviceRecord device = devices.get(devId);
        if (device == null || !(uid.equals(device.ownerUid) || device.sharedWith.contains(uid))) {
            throw new Refused("DEVICE_NOT_EXIST", "no such device");
        }
        return device;
    }

    /** Sends the data points to the camera; the camera keeps them and reports them back. */
    public void publish(String uid, String devId, String dps) throws Refused {
        JSONObject values;
        try {
            values = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            throw new Refused("DPS_INVALID", "dps are no JSON object");
        }
        Reports to;
        synchronized (this) {
            DeviceRecord device = access(uid, devId);
            if (!device.online) {
                throw new Refused("DEVICE_OFFLINE", "device offline");
            }
            for (String dpId : values.keySet()) {
                if (!device.modes.containsKey(dpId) || "ro".equals(device.modes.get(dpId))) {
                    throw new Refused("DP_NOT_WRITABLE", "dp " + dpId + " can't be set");
                }
            }
            device.dps.putAll(values);
            if (Boolean.TRUE.equals(values.get("111"))) {
                device.dps.put("110", 4);
                device.sdRecords.clear();
                device.formatting = true;
            }
            to = app;
        }
        if (to != null) {
            to.onDps(devId, values.toJSONString());
        }
    }

    /** Asks the camera for one data point; it reports the value that it holds. */
    public void query(String uid, String devId, String dpId) throws Refused {
        Map<String, Object> value = new HashMap<>();
        Reports to;
        synchronized (this) {
            DeviceRecord device = access(uid, devId);
            if (!device.online) {
                throw new Refused("DEVICE_OFFLINE", "device offline");
            }
            if (!device.dps.containsKey(dpId)) {
                throw new Refused("DP_NOT_EXIST", "no dp " + dpId);
            }
            value.put(dpId, device.dps.get(dpId));
            if ("110".equals(dpId) && device.formatting) {
                // the format ends once its status has been told: the card is ready (1) and empty (109:
                // total|used|free)
                device.formatting = false;
                device.dps.put("110", 1);
                String total = String.valueOf(device.dps.get("109")).split("\\|")[0];
                device.dps.put("109", total + "|0|" + total);
            }
            to = app;
        }
        if (to != null) {
            to.onDps(devId, JSON.toJSONString(value));
        }
    }

    public synchronized void rename(String uid, String devId, String name) throws Refused {
        DeviceRecord device = access(uid, devId);
        if (!uid.equals(device.ownerUid)) {
            throw new Refused("NO_PERMISSION", "only the owner renames a device");
        }
        device.name = name;
    }

    public void remove(String uid, String devId) throws Refused {
        Reports to;
        synchronized (this) {
            DeviceRecord device = access(uid, devId);
            if (!uid.equals(device.ownerUid)) {
                throw new Refused("NO_PERMISSION", "only the owner removes a device");
            }
            devices.remove(devId);
            to = app;
        }
        if (to != null) {
            to.onRemoved(devId);
        }
    }

    public synchronized void share(String uid, String devId, String receiverUid) throws Refused {
        DeviceRecord device = access(uid, devId);
        if (!uid.equals(device.ownerUid)) {
            throw new Refused("NO_PERMISSION", "only the owner shares a device");
        }
        if (!users.containsKey(receiverUid) || receiverUid.equals(uid)) {
            throw new Refused("USER_NOT_EXIST", "no such user to share with");
        }
        device.sharedWith.add(receiverUid);
    }

    /** The newer firmware that the cloud offers the device, "" when it is up to date. */
    public synchronized String newerFirmware(String uid, String devId) throws Refused {
        DeviceRecord device = access(uid, devId);
        return device.offeredVerSw.equals(device.verSw) ? "" : device.offeredVerSw;
    }

    /** The camera installs the offered firmware. */
    public synchronized void upgrade(String uid, String devId) throws Refused {
        DeviceRecord device = access(uid, devId);
        if (!device.online) {
            throw new Refused("DEVICE_OFFLINE", "device offline");
        }
        if (device.offeredVerSw.isEmpty() || device.offeredVerSw.equals(device.verSw)) {
            throw new Refused("NO_UPGRADE", "no newer firmware");
        }
        device.verSw = device.offeredVerSw;
    }

    public synchronized void removeShare(String uid, String devId) throws Refused {
        DeviceRecord device = access(uid, devId);
        if (!device.sharedWith.remove(uid)) {
            throw new Refused("NO_PERMISSION", "the device is not shared with this user");
        }
    }

    public synchronized TimerRecord addTimer(String uid, String devId, String time, String loops, String value, String remark) throws Refused {
        DeviceRecord device = access(uid, devId);
        TimerRecord timer = new TimerRecord(String.valueOf(nextTimerId++));
        timer.time = time;
        timer.loops = loops;
        timer.value = value;
        timer.remark = remark;
        device.timers.add(timer);
        return timer;
    }

    public synchronized void updateTimer(String uid, String devId, String timerId, String time, String loops, String value, String remark) throws Refused {
        TimerRecord timer = timer(access(uid, devId), timerId);
        timer.time = time;
        timer.loops = loops;
        timer.value = value;
        timer.remark = remark;
    }

    /** status 1 on, 0 off, -1 deletes */
    public synchronized void setTimerStatus(String uid, String devId, List<String> timerIds, int status) throws Refused {
        DeviceRecord device = access(uid, devId);
        for (String timerId : timerIds) {
            TimerRecord timer = timer(device, timerId);
            if (status < 0) {
                device.timers.remove(timer);
            } else {
                timer.status = status;
            }
        }
    }

    public synchronized List<TimerRecord> timers(String uid, String devId) throws Refused {
        return new ArrayList<>(access(uid, devId).timers);
    }

    private static TimerRecord timer(DeviceRecord device, String timerId) throws Refused {
        for (TimerRecord timer : device.timers) {
            if (timer.timerId.equals(timerId)) {
                return timer;
            }
        }
        throw new Refused("TIMER_NOT_EXIST", "no timer " + timerId);
    }

    /** Alarm messages of a device between two times (seconds), newest first. */
    public synchronized List<MessageRecord> messages(String uid, String devId, long startTime, long endTime, int offset, int limit) throws Refused {
        List<MessageRecord> found = new ArrayList<>();
        for (MessageRecord message : access(uid, devId).messages) {
            if (message.time >= startTime && message.time <= endTime) {
                found.add(message);
            }
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        return found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
    }

    /** Deletes the user's alarm messages of these ids; an id of no message of theirs is refused. */
    public synchronized void deleteMessages(String uid, List<Integer> ids) throws Refused {
        session(uid);
        for (int id : ids) {
            boolean found = false;
            for (DeviceRecord device : devices.values()) {
                if (uid.equals(device.ownerUid) || device.sharedWith.contains(uid)) {
                    found |= device.messages.removeIf(message -> message.id == id);
                }
            }
            if (!found) {
                throw new Refused("MSG_NOT_EXIST", "no message " + id);
            }
        }
    }

    // ---- what a camera holds on its SD card (asked over the camera connection)

    /** The days of the month (1 to 12) with a recording that starts on them. */
    public synchronized List<String> recordDays(String devId, int year, int month) {
        List<String> days = new ArrayList<>();
        for (long[] record : devices.get(devId).sdRecords) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(record[0] * 1000);
            String day = String.valueOf(start.get(Calendar.DAY_OF_MONTH));
            if (start.get(Calendar.YEAR) == year && start.get(Calendar.MONTH) + 1 == month && !days.contains(day)) {
                days.add(day);
            }
        }
        return days;
    }

    /** The recordings that start on that day, in the order they were made. */
    public synchronized List<long[]> recordSlices(String devId, int year, int month, int day) {
        Calendar from = Calendar.getInstance();
        from.clear();
        from.set(year, month - 1, day);
        long start = from.getTimeInMillis() / 1000;
        from.add(Calendar.DATE, 1);
        long end = from.getTimeInMillis() / 1000;
        List<long[]> slices = new ArrayList<>();
        for (long[] record : devices.get(devId).sdRecords) {
            if (record[0] >= start && record[0] < end) {
                slices.add(record);
            }
        }
        return slices;
    }
}
