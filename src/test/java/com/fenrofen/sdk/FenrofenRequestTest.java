/*
 * Runs the SDK's calls against an in-process HttpServer on the loopback address. The server's
 * handler records each request's path, headers and decoded form body in a queue, then answers with
 * whatever status and reply currently hold. setUp points the SDK's api server at that server's
 * port. Each test then calls through FenrofenUser, takes the recorded request from the queue and
 * checks it, and uses await to pump the main looper until the callback has fired. A test steers
 * the answer by changing status or reply before its call, because the handler reads both on every
 * request.
 */
package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's requests as the app sends them, to a server on loopback (the SDK's api server setting):
 * the signed headers and the common parameters, and the reply routed to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FenrofenRequestTest {
    private HttpServer server;
    /**
     * Holds up to four recorded requests; add throws IllegalStateException inside the handler once
     * it is full, so a test can make at most four calls without polling (the error test makes two
     * and never polls).
     */
    private final BlockingQueue<Map<String, Object>> requests = new ArrayBlockingQueue<>(4);
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile; the same
     * holds for reply.
     */
    private volatile int status = 200;
    /**
     * The first test expects this default body to end in onSuccess, so the SDK treats resultCode
     * 1001 as success.
     */
    private volatile String reply = "{\"resultCode\":\"1001\"}";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back in setUp; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, Object> request = new HashMap<>();
            request.put("path", exchange.getRequestURI().getPath());
            request.put("headers", exchange.getRequestHeaders());
            // The handler reads the whole request body before it sends any response headers.
            request.put("form", form(exchange.getRequestBody()));
            requests.add(request);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The body length is sent as the Content-Length; status goes out with the same body
            // even when it is 500.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The key and secret given here are the ones the signature test recomputes the HMAC with.
        FenrofenSdk.init(app, "app-key", "app-secret", null);
        FenrofenSdk.getInstance().setConfigApiServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // the SDK's servers are process-wide: back to its first server address, the setting
        FenrofenSdk.getInstance().setConfigApiServer("");
        // Reads the fenrofen.base system property, which is null when it is not set.
        FenrofenSdk.getInstance().setPrivateCloudUrl(System.getProperty("fenrofen.base"));
    }

    /**
     * Parses a URL-encoded form body. It splits on "&", then on the first "=" only, so a value may
     * itself contain "=". A pair without "=" is dropped, and a repeated name keeps its last value.
     * Example: "deviceID=7&phoneType=a" gives {deviceID=7, phoneType=a}. An empty body splits to
     * one empty pair, so the map comes back empty.
     */
    private static Map<String, String> form(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    /** Records what the callback got: "ok", or the error code and message. */
    private static class Result implements IResultCallback {
        /**
         * Set on whichever thread runs the callback and read by await's polling loop, hence
         * volatile; null means no answer yet.
         */
        volatile String outcome;

        @Override
        public void onSuccess() {
            outcome = "ok";
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            outcome = errorCode + ":" + errorMsg;
        }
    }

    /**
     * Polls for up to 10 seconds. Each round idles the Robolectric main looper so that callbacks
     * the SDK posts there can run, then sleeps 10 ms. It returns null when no outcome arrived in
     * time.
     */
    private static String await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.outcome;
    }

    private static String hmacSha1(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // NO_WRAP keeps the Base64 text on one line, which is what the header comparison needs.
        return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestIsSignedWithTheAppSecretAndCarriesTheCommonParameters() throws Exception {
        Result result = new Result();
        FenrofenUser.getInstance().markDevicesAlarmMessage(7, result);
        // Waits up to 10 seconds for the server to record the call; null means no request arrived,
        // which the next line rejects.
        Map<String, Object> request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/ppstrongs/markAlarmMsg.action", request.get("path"));

        com.sun.net.httpserver.Headers headers = (com.sun.net.httpserver.Headers) request.get("headers");
        assertEquals("app-key", headers.getFirst("X-Ca-Key"));
        // The signed text joins the api path, key, timestamp and nonce with "|". The timestamp and
        // nonce are taken from the request's own headers because they change with every request.
        String signed = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/markAlarmMsg.action",
                "app-key", headers.getFirst("X-Ca-Timestamp"), headers.getFirst("X-Ca-Nonce"));
        assertEquals(hmacSha1(signed, "app-secret"), headers.getFirst("X-Ca-Signature"));

        Map<String, String> form = (Map<String, String>) request.get("form");
        // The device id 7 passed to the call arrives as the form field "deviceID" with the value
        // "7".
        assertEquals("7", form.get("deviceID"));
        assertEquals("a", form.get("phoneType"));
        // sourceApp must equal the SDK's static partnerId, whatever value it holds at that moment.
        assertEquals(FenrofenSmartSdk.partnerId, form.get("sourceApp"));
        assertTrue(Long.parseLong(form.get("t")) > 0);
        assertEquals("ok", await(result));
    }

    @Test
    public void anErrorCodeOrAFailedReplyReachesOnError() throws Exception {
        // A reply with resultCode 1017 must reach onError with that code and the message
        // "Incorrect password".
        reply = "{\"resultCode\":\"1017\"}";
        Result wrongPassword = new Result();
        FenrofenUser.getInstance().markDevicesAlarmMessage(7, wrongPassword);
        assertEquals("1017:Incorrect password", await(wrongPassword));

        // A 500 status with the same body must reach onError with code 0; the assertion message is
        // the outcome itself, so a failure shows what arrived.
        status = 500;
        Result serverDown = new Result();
        FenrofenUser.getInstance().markDevicesAlarmMessage(7, serverDown);
        assertTrue(await(serverDown), serverDown.outcome.startsWith("0:"));
    }

    @Test
    public void theSignedInUserIsSentOnlyWhileTheSessionIsValid() {
        // The login type is shared by the whole process, so the finally block sets it back to 2
        // for the tests that follow.
        FenrofenSdk.getInstance().setLoginType(1);
        try {
            UserInfo user = new UserInfo();
            user.setUserAccount("user@example.com");
            user.setUserID(42);
            user.setUserToken("token-42");
            user.setCountryCode("US");
            user.setPhoneCode("1");
            user.setApiServer(FenrofenSmartSdk.apiServer);
            FenrofenUser.getInstance().saveUser(user);
            // Each new CommonParams reads the user just saved, so parameters built before a
            // saveUser are not reused.
            Map<String, String> params = new CommonParams().getParams();
            assertEquals("token-42", params.get("userToken"));
            assertEquals("42", params.get("userID"));
            assertEquals("US", params.get("countryCode"));

            // A country code "0" is no valid session: the user is left out, the app fields stay.
            user.setCountryCode("0");
            FenrofenUser.getInstance().saveUser(user);
            params = new CommonParams().getParams();
            assertFalse(params.containsKey("userToken"));
            assertFalse(params.containsKey("userID"));
            assertEquals("a", params.get("phoneType"));
        } finally {
            FenrofenSdk.getInstance().setLoginType(2);
        }
    }
}
