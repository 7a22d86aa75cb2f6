package standin;

import android.graphics.Bitmap;
import android.util.Base64;

import com.fenrofen.sdk.utils.SdkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the camera SDK's cloud, which can't be had: a small HTTP server on the loopback port
 * of the setting "fenrofen.base" (the SDK's first server address), answering the requests of the
 * SDK jobs that the app calls: the redirect and the sign-in (their signatures checked with the app
 * secret of the manifest, as the SDK reads it), the device list, rename, sharing (requests, their
 * answers, the shared users), alarm messages and which devices have unread ones, the push token,
 * sign-out, the session check (1023), the broker's certificate and a camera's recordings in the
 * cloud (the minutes of a day that hold video). It keeps accounts, sessions, devices, shares,
 * messages and recordings in memory and answers from them; also each account's alarm push switch
 * per device, and the newest camera firmware, which it names to a camera on an older one. Its MQTT
 * messages go through the
 * broker of mosquitto.sh (Debian's mosquitto on the loopback port of the setting "mqtt.port"), which
 * it starts when it is not running: a device bound to an account (170), a share request (181),
 * a camera's alarm (100) to the accounts that read it, and a sign-in elsewhere (104) to the session
 * that it ends. A device's state and PTZ in the device list are those of its stand-in camera
 * (PpsCameras). What an account owns is told by a test's
 * or the start runner's own calls; a camera is a record only: a new one binds itself after it has
 * read the add-device guide's QR code with a token of the cloud (zxing decodes the picture).
 */
public class FenrofenCloud {
    private static FenrofenCloud running;

    private final HttpServer server;
    private final String base;
    private final int mqttPort;
    private final File mqttDir;
    private MqttClient publisher;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, ShareRequest> shareRequests = new LinkedHashMap<>();
    private final List<String> pushTokens = new ArrayList<>();
    /** the newest firmware of the cameras, none until a test's call releases one */
    private String firmware;
    /** handed out for the add-device guide's QR code: token to the account that a new camera joins */
    private final Map<String, Account> addTokens = new HashMap<>();
    private long nextId = 1000;

    private static class Account {
        final String name;
        final String password;
        final long userID;
        String token;
        String clientId;

        Account(String name, String password, long userID) {
            this.name = name;
            this.password = password;
            this.userID = userID;
        }
    }

    private static class Device {
        final String deviceID;
        final String snNum;
        final String uuid;
        String name;
        final Account owner;
        /** account to 1 (accepted) or 2 (waiting for the answer) */
        final Map<String, Integer> shares = new LinkedHashMap<>();
        final List<JsonObject> alarms = new ArrayList<>();
        int unread;
        /** account to its closePush (0 push on, 1 off) */
        final Map<String, Integer> closePush = new HashMap<>();
        /** the firmware that a camera is made with */
        final String version = "1.0.0";
        /** the recordings that the camera uploaded: day (yyyy-MM-dd) to its minutes that hold video */
        final Map<String, BitSet> cloudMinutes = new HashMap<>();

        Device(String deviceID, String snNum, String name, Account owner) {
            this.deviceID = deviceID;
            this.snNum = snNum;
            this.uuid = UUID.nameUUIDFromBytes(snNum.getBytes(StandardCharsets.UTF_8)).toString();
            this.name = name;
            this.owner = owner;
        }
    }

    private static class ShareRequest {
        final String msgID;
        final Device device;
        final Account to;

        ShareRequest(String msgID, Device device, Account to) {
            this.msgID = msgID;
            this.device = device;
            this.to = to;
        }
    }

    private FenrofenCloud(String base) throws IOException {
        this.base = base;
        URI uri = URI.create(base);
        mqttPort = Integer.parseInt(System.getProperty("mqtt.port", "18583"));
        mqttDir = new File(System.getProperty("mqtt.dir", "/tmp/fenrofen-mqtt"));
        startBroker();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the cloud on the port of the "fenrofen.base" setting, once per process, and its broker. */
    public static synchronized FenrofenCloud start() {
        if (running == null) {
            String base = System.getProperty("fenrofen.base", "http://127.0.0.1:18581");
            try {
                running = new FenrofenCloud(base);
            } catch (IOException e) {
                throw new IllegalStateException("camera SDK cloud stand-in can't listen on " + base, e);
            }
        }
        running.reset();
        return running;
    }

    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        devices.clear();
        shareRequests.clear();
        pushTokens.clear();
        firmware = null;
        addTokens.clear();
    }

    private void startBroker() throws IOException {
        try (Socket socket = new Socket("127.0.0.1", mqttPort)) {
            return;
        } catch (IOException notRunning) {
            ProcessBuilder builder = new ProcessBuilder("bash", "mosquitto.sh").inheritIO();
            builder.environment().put("MQTT_PORT", String.valueOf(mqttPort));
            builder.environment().put("MQTT_DIR", mqttDir.getPath());
            try {
                if (builder.start().waitFor() != 0) {
                    throw new IOException("mosquitto.sh failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    // ---- what it is told

    /** An account of the cloud: its name as the SDK sends it, and its password. */
    public synchronized void addAccount(String account, String password) {
        accounts.put(account, new Account(account, password, nextId++));
    }

    /** A camera that binds itself to an account (after its set-up); the account is told by MQTT (170). */
    public synchronized String bindCamera(String account, String snNum, String name) {
        Account owner = accounts.get(account);
        Device device = new Device(String.valueOf(nextId++), snNum, name, owner);
        devices.put(device.deviceID, device);
        JsonObject message = message(170);
        message.add("data", deviceJson(device, owner));
        publish(owner, message);
        return device.deviceID;
    }

    /** A token of the account for a new camera to join it, as the add-device guide's QR code carries it. */
    public synchronized String addDeviceToken(String account) {
        return addDeviceToken(accounts.get(account));
    }

    private String addDeviceToken(Account account) {
        String token = UUID.randomUUID().toString();
        addTokens.put(token, account);
        return token;
    }

    /**
     * A new camera reads the QR code of the add-device guide (s:"Wi-Fi",p:"password",t:"token"),
     * joins the Wi-Fi and binds itself to the account of the token (MQTT 170). Returns its device
     * id, or null when the picture holds no code that it reads or the token is not the cloud's.
     */
    public String scanQRCode(String snNum, String name, Bitmap qrCode) {
        int width = qrCode.getWidth();
        int height = qrCode.getHeight();
        int[] pixels = new int[width * height];
        qrCode.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<String, String> fields = new HashMap<>();
        try {
            Matcher field = Pattern.compile("(\\w+):\"([^\"]*)\"").matcher(new QRCodeReader().decode(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText());
            while (field.find()) {
                fields.put(field.group(1), field.group(2));
            }
        } catch (Exception e) {
            return null;
        }
        synchronized (this) {
            Account account = addTokens.get(fields.get("t"));
            return account == null ? null : bindCamera(account.name, snNum, name);
        }
    }

    /** An alarm of a camera: a message that its owner and the users it is shared with can read. */
    public synchronized void addAlarm(String deviceID, Date time, int imageAlertType) {
        Device device = devices.get(deviceID);
        JsonObject alarm = new JsonObject();
        alarm.addProperty("msgID", nextId++);
        alarm.addProperty("msgTypeID", 1);
        alarm.addProperty("deviceID", Long.parseLong(deviceID));
        alarm.addProperty("userID", device.owner.userID);
        alarm.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time));
        alarm.addProperty("imageAlertType", imageAlertType);
        alarm.addProperty("imgUrl", "");
        alarm.addProperty("isRead", "0");
        device.alarms.add(alarm);
        device.unread++;
        // pushed to each account that reads it and has its alarm push on (a msgid that the SDK hands
        // to otherMessage)
        JsonObject push = message(100);
        push.addProperty("msgType", "1");
        push.addProperty("deviceID", deviceID);
        push.addProperty("uuid", device.uuid);
        push.addProperty("deviceName", device.name);
        push.addProperty("alert", "Alarm");
        push.addProperty("msgDate", alarm.get("createDate").getAsString());
        for (Account account : accounts.values()) {
            if (devicesOf(account).contains(device) && device.closePush.getOrDefault(account.name, 0) == 0) {
                push.addProperty("userID", String.valueOf(account.userID));
                publish(account, push);
            }
        }
    }

    /** A recording that the camera uploaded to the cloud: minutes long from start, within its day. */
    public synchronized void addCloudRecording(String deviceID, Date start, int minutes) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start);
        String[] clock = new SimpleDateFormat("HH:mm", Locale.US).format(start).split(":");
        int from = Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
        devices.get(deviceID).cloudMinutes.computeIfAbsent(day, d -> new BitSet()).set(from, Math.min(from + minutes, 24 * 60));
    }

    /** The owner shares a camera from another phone; the account it goes to is told by MQTT (181). */
    public synchronized void share(String owner, String deviceID, String to) {
        share(accounts.get(owner), devices.get(deviceID), to);
    }

    /** The account signs in on another phone: its session here ends, and the phone is told (104). */
    public synchronized void signInElsewhere(String account) {
        newSession(accounts.get(account));
    }

    /** A new firmware for the cameras; the cloud names it to a camera that runs another version. */
    public synchronized void releaseFirmware(String version) {
        firmware = version;
    }

    // ---- what it stored

    /** "account type token" of each push token handed over. */
    public synchronized List<String> pushTokens() {
        return new ArrayList<>(pushTokens);
    }

    public synchronized String deviceName(String deviceID) {
        return devices.get(deviceID).name;
    }

    // ---- the requests

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String reply;
        try {
            Map<String, String> params = params(exchange);
            if (path.equals("/crt/broker.crt")) {
                byte[] crt = Files.readAllBytes(new File(mqttDir, "broker.crt").toPath());
                exchange.sendResponseHeaders(200, crt.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(crt);
                }
                return;
            }
            reply = answer(path, exchange.getRequestHeaders().getFirst("X-Ca-Token"), signed(path, exchange), params);
        } catch (RuntimeException e) {
            status = 400;
            reply = "bad request: " + e;
        }
        if (reply == null) {
            status = 404;
            reply = "unknown request " + path;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, String headerToken, boolean signed, Map<String, String> params) {
        if (path.equals("/ppstrongs/app/sdk/redirect")) {
            return signed ? redirect(params) : code(1033).toString();
        }
        if (path.equals("/vendor/app/login")) {
            return signed ? login(params) : code(1033).toString();
        }
        // a session's requests: signed with the app secret, or carrying the session's token
        Account user = sessions.get(headerToken != null ? headerToken : params.getOrDefault("userToken", ""));
        if (headerToken == null && !signed) {
            return code(1033).toString();
        }
        if (path.equals("/ppstrongs/logOut.action")) {
            // a session that ended already is ended
            sessions.remove(user == null ? "" : user.token);
            return code(1001).toString();
        }
        if (user == null) {
            return code(1023).toString();
        }
        if (path.startsWith("/push/token/")) {
            String[] parts = path.split("/", -1);
            pushTokens.add(user.name + " " + parts[3] + " " + parts[5]);
            return code(1001).toString();
        }
        switch (path) {
            case "/fenrofen/app/1023":
                return code(1001).toString();
            case "/fenrofen/app/iot/token": {
                JsonObject reply = code(1001);
                reply.addProperty("iotToken", user.token);
                return reply.toString();
            }
            case "/ppstrongs/getDevice.action":
                return deviceList(user);
            case "/app/token/get": {
                // the add-device guide's token, which a new camera joins the account with
                JsonObject reply = code(1001);
                reply.addProperty("token", addDeviceToken(user));
                reply.addProperty("timeExpire", 600);
                return reply.toString();
            }
            case "/ppstrongs/updateDeviceNameByDeviceID.action": {
                Device device = devices.get(params.get("deviceID"));
                if (device == null || device.owner != user) {
                    return code(1033).toString();
                }
                device.name = params.get("deviceName");
                return code(1001).toString();
            }
            case "/ppstrongs/pushCtrl.action": {
                Device device = deviceByUuid(user, params.get("deviceUUID"));
                if (device == null) {
                    return code(1033).toString();
                }
                device.closePush.put(user.name, Integer.parseInt(params.get("closePush")));
                JsonObject reply = code(1001);
                reply.addProperty("closePush", device.closePush.get(user.name));
                return reply.toString();
            }
            case "/ppstrongs/selectDeviceVersion.action": {
                JsonObject reply = code(1001);
                boolean newer = firmware != null && !firmware.equals(params.get("devVersion"));
                reply.addProperty("isUpgrade", newer ? 1 : 0);
                reply.addProperty("updatePersion", "N");
                if (newer) {
                    reply.addProperty("devVersionID", firmware);
                    reply.addProperty("devUrl", base + "/firmware/" + firmware + ".bin");
                }
                return reply.toString();
            }
            case "/pps/share/auth":
                return share(user, devices.get(params.get("deviceID")), params.getOrDefault("shareAccount", ""));
            case "/pps/share/list": {
                Device device = devices.get(params.get("deviceID"));
                JsonArray result = new JsonArray();
                for (Map.Entry<String, Integer> share : device.shares.entrySet()) {
                    JsonObject user2 = new JsonObject();
                    user2.addProperty("userID", String.valueOf(accounts.get(share.getKey()).userID));
                    user2.addProperty("userAccount", share.getKey());
                    user2.addProperty("shareStatus", share.getValue());
                    result.add(user2);
                }
                JsonObject reply = code(1001);
                reply.add("result", result);
                return reply.toString();
            }
            case "/pps/share/cancel": {
                Device device = devices.get(params.get("deviceID"));
                if (device == null || device.owner != user || device.shares.remove(params.get("shareAccount")) == null) {
                    return code(1007).toString();
                }
                return code(1001).toString();
            }
            case "/pps/share/accept/list": {
                JsonArray result = new JsonArray();
                for (ShareRequest request : shareRequests.values()) {
                    if (request.to == user) {
                        JsonObject message = new JsonObject();
                        message.addProperty("msgID", request.msgID);
                        message.addProperty("deviceID", request.device.deviceID);
                        message.addProperty("deviceName", request.device.name);
                        message.addProperty("userAccount", request.device.owner.name);
                        result.add(message);
                    }
                }
                JsonObject reply = code(1001);
                reply.add("result", result);
                return reply.toString();
            }
            case "/pps/share/message/deal": {
                ShareRequest request = shareRequests.get(params.get("msgID"));
                if (request == null || request.to != user) {
                    return code(1007).toString();
                }
                shareRequests.remove(request.msgID);
                if ("1".equals(params.get("dealFlag"))) {
                    request.device.shares.put(user.name, 1);
                } else {
                    request.device.shares.remove(user.name);
                }
                return code(1001).toString();
            }
            case "/ppstrongs/selectFriendMessageAndDeviceByUserID.action": {
                JsonArray result = new JsonArray();
                for (Device device : devicesOf(user)) {
                    JsonObject status = new JsonObject();
                    status.addProperty("deviceID", device.deviceID);
                    status.addProperty("deviceName", device.name);
                    status.addProperty("deviceUUID", device.uuid);
                    status.addProperty("snNum", device.snNum);
                    status.addProperty("userAccount", device.owner.name);
                    status.addProperty("hasMessage", device.unread > 0);
                    result.add(status);
                }
                JsonObject reply = code(1001);
                reply.add("device", result);
                return reply.toString();
            }
            case "/ppstrongs/selectMessageByDeviceUUID.action": {
                Device device = devices.get(params.get("deviceID"));
                if (device == null || !devicesOf(user).contains(device)) {
                    return code(1033).toString();
                }
                // the unread messages, which are read from then on
                JsonArray messages = new JsonArray();
                for (JsonObject alarm : device.alarms.subList(device.alarms.size() - device.unread, device.alarms.size())) {
                    messages.add(alarm);
                }
                device.unread = 0;
                JsonObject reply = code(1001);
                reply.addProperty("uuid", device.uuid);
                reply.addProperty("snNum", device.snNum);
                reply.addProperty("userID", String.valueOf(device.owner.userID));
                reply.addProperty("userAccount", device.owner.name);
                reply.addProperty("asFriend", device.owner != user);
                reply.add("alertMsg", messages);
                return reply.toString();
            }
            case "/ppstrongs/cloudstorage/video/min": {
                // a bit a minute of the day from midnight, most significant bit first, in Base64
                Device device = null;
                for (Device each : devicesOf(user)) {
                    device = each.uuid.equals(params.get("deviceID")) ? each : device;
                }
                if (device == null) {
                    return code(1033).toString();
                }
                String day = params.getOrDefault("day", "").replace('/', '-');
                BitSet minutes = device.cloudMinutes.getOrDefault(day, new BitSet());
                byte[] bits = new byte[24 * 60 / 8];
                for (int i = minutes.nextSetBit(0); i >= 0; i = minutes.nextSetBit(i + 1)) {
                    bits[i / 8] |= 0x80 >> (i % 8);
                }
                JsonObject videoMins = new JsonObject();
                videoMins.addProperty("v", Base64.encodeToString(bits, Base64.NO_WRAP));
                JsonObject reply = code(1001);
                reply.addProperty("day", day);
                reply.addProperty("firstTime", "00:00");
                reply.add("vedioMins", videoMins);
                return reply.toString();
            }
            default:
                return null;
        }
    }

    private String redirect(Map<String, String> params) {
        String sign = hmacSha1(String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect",
                params.get("partnerKey"), params.get("t"), params.get("nonce")), SdkUtils.getAppSecret());
        if (!SdkUtils.getAppkey().equals(params.get("partnerKey")) || !sign.equals(params.get("sign"))) {
            return code(1033).toString();
        }
        JsonObject result = new JsonObject();
        result.addProperty("apiServer", base);
        result.addProperty("pointUrl", base);
        result.addProperty("audioUrl", base);
        result.addProperty("countryCode", params.get("countryCode"));
        JsonObject reply = code(1001);
        reply.add("result", result);
        return reply.toString();
    }

    private String login(Map<String, String> params) {
        Account account = accounts.get(params.get("userAccount"));
        if (account == null) {
            return code(1018).toString();
        }
        if (!account.password.equals(desDecode(params.getOrDefault("password", "")))) {
            return code(1017).toString();
        }
        newSession(account);
        JsonObject iot = new JsonObject();
        iot.addProperty("host", "127.0.0.1");
        iot.addProperty("port", String.valueOf(mqttPort));
        iot.addProperty("keepalive", "60");
        iot.addProperty("clientId", account.clientId);
        iot.addProperty("iotId", account.name);
        iot.addProperty("iotToken", account.token);
        iot.addProperty("subTopic", topic(account));
        JsonArray crtUrls = new JsonArray();
        crtUrls.add(base + "/crt/broker.crt");
        iot.add("crtUrls", crtUrls);
        JsonObject result = new JsonObject();
        result.addProperty("userID", account.userID);
        result.addProperty("userAccount", account.name);
        result.addProperty("userToken", account.token);
        result.addProperty("clientID", account.clientId);
        result.addProperty("countryCode", params.get("countryCode"));
        result.addProperty("phoneCode", params.get("phoneCode"));
        result.add("iot", iot);
        JsonObject reply = code(1001);
        reply.addProperty("t", String.valueOf(System.currentTimeMillis()));
        reply.add("result", result);
        return reply.toString();
    }

    /** A new session of the account; the session it had ends, and its phone is told (104). */
    private void newSession(Account account) {
        if (account.token != null && sessions.remove(account.token) != null) {
            publish(account, message(104));
        }
        account.token = UUID.randomUUID().toString();
        account.clientId = "app-" + UUID.randomUUID();
        sessions.put(account.token, account);
    }

    private String share(Account user, Device device, String to) {
        Account receiver = accounts.get(to);
        if (device == null || device.owner != user) {
            return code(1033).toString();
        }
        if (receiver == null) {
            return code(1018).toString();
        }
        if (receiver == user) {
            return code(1022).toString();
        }
        device.shares.put(receiver.name, 2);
        ShareRequest request = new ShareRequest(String.valueOf(nextId++), device, receiver);
        shareRequests.put(request.msgID, request);
        JsonObject message = message(181);
        message.addProperty("shareName", user.name);
        message.addProperty("deviceName", device.name);
        message.addProperty("msgID", request.msgID);
        publish(receiver, message);
        return code(1001).toString();
    }

    private String deviceList(Account user) {
        JsonArray ipc = new JsonArray();
        for (Device device : devicesOf(user)) {
            ipc.add(deviceJson(device, user));
        }
        JsonObject reply = code(1001);
        reply.add("ipc", ipc);
        return reply.toString();
    }

    private List<Device> devicesOf(Account user) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.owner == user || Integer.valueOf(1).equals(device.shares.get(user.name))) {
                list.add(device);
            }
        }
        return list;
    }

    private Device deviceByUuid(Account user, String uuid) {
        for (Device device : devicesOf(user)) {
            if (device.uuid.equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    private static JsonObject deviceJson(Device device, Account user) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceID", device.deviceID);
        json.addProperty("snNum", device.snNum);
        json.addProperty("deviceUUID", device.uuid);
        json.addProperty("deviceName", device.name);
        json.addProperty("userAccount", device.owner.name);
        json.addProperty("asFriend", device.owner != user);
        json.addProperty("devTypeID", 2);
        // the camera as it is: on or off, and whether it turns; a camera that is not there is off
        PpsCameras.Camera camera = PpsCameras.camera(device.uuid);
        json.addProperty("state", camera != null && camera.online);
        json.addProperty("ptz", camera != null && camera.ptz ? 1 : 0);
        json.addProperty("closePush", device.closePush.getOrDefault(user.name, 0));
        json.addProperty("deviceVersionID", device.version);
        return json;
    }

    // ---- MQTT

    private static String topic(Account account) {
        return "fenrofen/app/" + account.clientId;
    }

    private static JsonObject message(int msgid) {
        JsonObject message = new JsonObject();
        message.addProperty("msgid", msgid);
        message.addProperty("t", System.currentTimeMillis());
        return message;
    }

    /** To the account's session, through the broker; none when it has no session. */
    private void publish(Account account, JsonObject message) {
        if (account == null || account.clientId == null) {
            return;
        }
        try {
            if (publisher == null || !publisher.isConnected()) {
                publisher = new MqttClient("ssl://127.0.0.1:" + mqttPort, "fenrofen-cloud-" + UUID.randomUUID(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setSocketFactory(trustBroker().getSocketFactory());
                publisher.connect(options);
            }
            publisher.publish(topic(account), message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException | IOException e) {
            throw new IllegalStateException("MQTT broker on 127.0.0.1:" + mqttPort + ": " + e, e);
        }
    }

    private SSLContext trustBroker() throws IOException {
        try (InputStream in = new FileInputStream(new File(mqttDir, "broker.crt"))) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("broker", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, trust.getTrustManagers(), null);
            return ssl;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // ---- helpers

    /** A request signed with the app key and secret for its path (the X-Ca-* headers). */
    private static boolean signed(String path, HttpExchange exchange) {
        String key = exchange.getRequestHeaders().getFirst("X-Ca-Key");
        String sign = hmacSha1(String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", path, key,
                exchange.getRequestHeaders().getFirst("X-Ca-Timestamp"), exchange.getRequestHeaders().getFirst("X-Ca-Nonce")),
                SdkUtils.getAppSecret());
        return SdkUtils.getAppkey().equals(key) && sign.equals(exchange.getRequestHeaders().getFirst("X-Ca-Signature"));
    }

    private static String hmacSha1(String text, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password that the SDK sends: DES with the first eight bytes of the app secret, Base64. */
    private static String desDecode(String text) {
        try {
            byte[] key = new byte[8];
            byte[] secret = SdkUtils.getAppSecret().getBytes(StandardCharsets.UTF_8);
            System.arraycopy(secret, 0, key, 0, Math.min(8, secret.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static JsonObject code(int resultCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", String.valueOf(resultCode));
        return reply;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String raw : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (raw == null || raw.isEmpty()) {
                continue;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
