package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's cloud services, which can't be had: cloud_storage (plans, operation and
 * install reports, gray upgrades), s3_resources (cloud recording lists), order_service, the AWS
 * token service, the push server and the self-help e-mail service. A small HTTP server on the
 * loopback port of the "cloud.base" setting; it answers each message_cmd from what it was told
 * (by a test's or the start runner's own calls) and what it stored. A device has no plan unless a
 * call of setPlan gives it one.
 */
public class CloudServices {
    private static CloudServices running;

    private final HttpServer server;
    private final Map<String, JsonObject> plans = new HashMap<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private final Set<String> accounts = new LinkedHashSet<>();
    private final Set<String> grayCameras = new LinkedHashSet<>();
    private final Map<String, List<JsonObject>> recordings = new LinkedHashMap<>();
    private final List<JsonObject> operReports = new ArrayList<>();
    private final List<JsonObject> installReports = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> pushTokens = new ArrayList<>();
    private final List<String> sentEmails = new ArrayList<>();
    private final Map<String, JsonObject> awsTokens = new HashMap<>();

    private CloudServices(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the services on the port of the "cloud.base" setting, once per process. */
    public static synchronized CloudServices start() {
        if (running == null) {
            URI base = URI.create(System.getProperty("cloud.base", "http://127.0.0.1:18580"));
            try {
                running = new CloudServices(base.getPort());
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in can't listen on " + base, e);
            }
        }
        running.reset();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public synchronized void reset() {
        plans.clear();
        activities.clear();
        accounts.clear();
        grayCameras.clear();
        recordings.clear();
        operReports.clear();
        installReports.clear();
        orders.clear();
        pushTokens.clear();
        sentEmails.clear();
        awsTokens.clear();
    }

    // ---- what it is told

    /** A cloud plan for a device: featureType 7/14/30/60 days, the product bought, valid until. */
    public synchronized void setPlan(String deviceId, int featureType, String productId, String periodValidity) {
        JsonObject plan = new JsonObject();
        plan.addProperty("device_id", deviceId);
        plan.addProperty("feature_type", featureType);
        plan.addProperty("product_id", productId);
        plan.addProperty("period_validity", periodValidity);
        plans.put(deviceId, plan);
    }

    public synchronized void addActivity(String activityId, String name, int level, int displayLocation, String imageUrl, String webUrl) {
        JsonObject activity = new JsonObject();
        activity.addProperty("activity_id", activityId);
        activity.addProperty("activity_name", name);
        activity.addProperty("activity_level", level);
        activity.addProperty("display_location", displayLocation);
        activity.addProperty("image_url", imageUrl);
        activity.addProperty("web_url", webUrl);
        activity.addProperty("click_times", 0);
        activities.add(activity);
    }

    /** An account of the self-help service (it mails a reset link only to known accounts). */
    public synchronized void addAccount(String email) {
        accounts.add(email);
    }

    public synchronized void addGrayUpgradeCamera(String cameraId) {
        grayCameras.add(cameraId);
    }

    /** A recording that a camera uploaded to its cloud. */
    public synchronized void addRecording(String cameraId, String fileName, String s3Key, long objectSize) {
        JsonObject recording = new JsonObject();
        recording.addProperty("file_name", fileName);
        recording.addProperty("s3_key", s3Key);
        recording.addProperty("bucket_name", "hfclips");
        recording.addProperty("aws_region", "eu-central-1");
        recording.addProperty("data_offset", 0);
        recording.addProperty("object_size", objectSize);
        recording.addProperty("frame_rate", 15);
        recording.addProperty("audio_sample_rate", 8000);
        recording.addProperty("stream_type", 0);
        recording.addProperty("video_enc_type", 0);
        recordings.computeIfAbsent(cameraId, k -> new ArrayList<>()).add(recording);
    }

    // ---- what it stored

    public synchronized List<JsonObject> operReports() {
        return new ArrayList<>(operReports);
    }

    public synchronized List<JsonObject> installReports() {
        return new ArrayList<>(installReports);
    }

    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<JsonObject> pushTokens() {
        return new ArrayList<>(pushTokens);
    }

    public synchronized List<String> sentEmails() {
        return new ArrayList<>(sentEmails);
    }

    /** Whether the token service issued this session token (the S3 stand-in serves only such requests). */
    public static synchronized boolean tokenIssued(String sessionToken) {
        if (running == null || sessionToken == null) {
            return false;
        }
        synchronized (running) {
            for (JsonObject token : running.awsTokens.values()) {
                if (token.get("sessionToken").getAsString().equals(sessionToken)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- the services

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        try {
            if (path.equals("/SelfHelp/email-get-url")) {
                reply = selfHelp(query(exchange.getRequestURI().getRawQuery()));
            } else {
                JsonObject body = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
                reply = answer(path, body);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = "bad request: " + e.getMessage();
        }
        if (reply == null) {
            status = 404;
            reply = "unknown service " + path;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, JsonObject body) {
        switch (path) {
            case "/cloud_storage":
            case "/s3_resources":
            case "/order_service":
                return message(body);
            case "/aws_token":
                return awsToken(body);
            case "/push_server":
                pushTokens.add(param(body));
                return result(body, 0, "ok", null).toString();
            default:
                return null;
        }
    }

    private String message(JsonObject body) {
        String cmd = body.get("message_cmd").getAsString();
        JsonObject param = param(body);
        switch (cmd) {
            case "app_get_feature_req": {
                String deviceId = string(param, "device_id");
                JsonObject plan = plans.get(deviceId);
                JsonObject info = new JsonObject();
                info.addProperty("device_id", deviceId);
                info.addProperty("feature_type", plan == null ? 0 : plan.get("feature_type").getAsInt());
                info.addProperty("period_validity", plan == null ? "" : plan.get("period_validity").getAsString());
                return result(body, 0, "ok", info).toString();
            }
            case "app_get_features_req": {
                JsonArray features = new JsonArray();
                for (String deviceId : deviceIds(param)) {
                    JsonObject plan = plans.get(deviceId);
                    if (plan != null) {
                        JsonObject feature = new JsonObject();
                        feature.addProperty("device_id", deviceId);
                        feature.addProperty("product_id", plan.get("product_id").getAsString());
                        feature.addProperty("period_validity", plan.get("period_validity").getAsString());
                        features.add(feature);
                    }
                }
                JsonObject info = new JsonObject();
                info.add("device_features", features);
                return result(body, 0, "ok", info).toString();
            }
            case "app_report_oper_req":
                operReports.add(param);
                return result(body, 0, "ok", new JsonObject()).toString();
            case "app_report_install_req": {
                installReports.add(param);
                JsonArray list = new JsonArray();
                activities.forEach(list::add);
                JsonObject info = new JsonObject();
                info.addProperty("activity_count", list.size());
                info.add("activity_list", list);
                return result(body, 0, "ok", info).toString();
            }
            case "gray_upgrade_req": {
                boolean gray = grayCameras.contains(string(param, "camera_id"));
                return result(body, gray ? 0 : 1, gray ? "ok" : "not in gray upgrade", new JsonObject()).toString();
            }
            case "google_inapp_order_req":
                orders.add(param);
                return result(body, 0, "ok", new JsonObject()).toString();
            case "getS3PlaybackList":
            case "getS3RecordList":
                return recordList(param);
            default:
                return result(body, 1, "unknown message_cmd " + cmd, null).toString();
        }
    }

    private String recordList(JsonObject param) {
        List<JsonObject> list = recordings.getOrDefault(string(param, "cameraID"), Collections.emptyList());
        int pageSize = param.has("page_size") ? Integer.parseInt(string(param, "page_size")) : Math.max(list.size(), 1);
        int nowPage = param.has("now_page") ? Integer.parseInt(string(param, "now_page")) : 1;
        JsonArray page = new JsonArray();
        for (int i = (nowPage - 1) * pageSize; i < Math.min(list.size(), nowPage * pageSize); i++) {
            page.add(list.get(i));
        }
        JsonObject alarmList = new JsonObject();
        alarmList.add("List", page);
        JsonObject res = new JsonObject();
        res.addProperty("total_num", list.size());
        res.addProperty("page_size", pageSize);
        res.addProperty("now_page", nowPage);
        res.addProperty("total_page", (list.size() + pageSize - 1) / pageSize);
        res.addProperty("session_id", UUID.randomUUID().toString());
        res.add("alarm_list", alarmList);
        return res.toString();
    }

    private String awsToken(JsonObject body) {
        String deviceId = string(body, "deviceID");
        if (deviceId.isEmpty()) {
            return "{}";
        }
        String key = deviceId + "/" + string(body, "master_username") + "/" + body.get("authCode").getAsInt();
        JsonObject token = awsTokens.get(key);
        if (token == null) {
            token = new JsonObject();
            token.addProperty("sessionId", UUID.randomUUID().toString());
            token.addProperty("sessionKey", UUID.randomUUID().toString());
            token.addProperty("sessionToken", UUID.randomUUID().toString());
            awsTokens.put(key, token);
        }
        return token.toString();
    }

    private synchronized String selfHelp(Map<String, String> query) {
        String email = query.getOrDefault("user_email", "");
        if (!accounts.contains(email)) {
            return "account_error";
        }
        sentEmails.add(email);
        return "ok";
    }

    private static JsonObject result(JsonObject body, int code, String msg, JsonObject info) {
        JsonObject res = new JsonObject();
        if (body.has("message_id")) {
            res.add("message_id", body.get("message_id"));
        }
        res.addProperty("message_cmd", string(body, "message_cmd").replace("_req", "_resp"));
        res.addProperty("result_code", code);
        res.addProperty("result_msg", msg);
        if (info != null) {
            res.add("result_info", info);
        }
        return res;
    }

    private static JsonObject param(JsonObject body) {
        return body.has("cmd_param") ? body.getAsJsonObject("cmd_param") : new JsonObject();
    }

    private static List<String> deviceIds(JsonObject param) {
        List<String> ids = new ArrayList<>();
        if (param.has("device_ids")) {
            param.getAsJsonArray("device_ids").forEach(e -> ids.add(e.getAsString()));
        } else if (param.has("device_id")) {
            ids.add(param.get("device_id").getAsString());
        }
        return ids;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
