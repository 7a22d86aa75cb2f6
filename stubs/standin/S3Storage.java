package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AWS S3, which can't be had: the buckets that hold the cameras' cloud recordings,
 * served on the loopback port of the "s3.endpoint" setting in the path style (GET /bucket/key). It
 * holds the objects that a test's or the start runner's own calls put, such as those that the cloud
 * stand-in's recordings name, and serves them only to a request signed with a session token that
 * the cloud stand-in's token service issued.
 */
public class S3Storage {
    private static S3Storage running;

    private final HttpServer server;
    private final Map<String, byte[]> objects = new HashMap<>();

    private S3Storage(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the storage on the port of the "s3.endpoint" setting, once per process, empty. */
    public static synchronized S3Storage start() {
        if (running == null) {
            URI endpoint = URI.create(System.getProperty("s3.endpoint", "http://127.0.0.1:18582"));
            try {
                running = new S3Storage(endpoint.getPort());
            } catch (IOException e) {
                throw new IllegalStateException("S3 stand-in can't listen on " + endpoint, e);
            }
        }
        synchronized (running) {
            running.objects.clear();
        }
        return running;
    }

    public synchronized void putObject(String bucket, String key, byte[] data) {
        objects.put(bucket + "/" + key, data.clone());
    }

    /**
     * Every method is answered as a read here, so a PUT or DELETE returns the stored object,
     * unlike S3, which stores or removes it.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] data;
        synchronized (this) {
            data = objects.get(name);
        }
        int status = 200;
        // Only the issuing of the session token is checked, not the request's signature, which S3
        // also verifies.
        if (!CloudServices.tokenIssued(exchange.getRequestHeaders().getFirst("x-amz-security-token"))) {
            status = 403;
            data = error("AccessDenied", "Access Denied");
        } else if (data == null) {
            status = 404;
            data = error("NoSuchKey", "The specified key does not exist.");
        } else {
            exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        }
        if (status != 200) {
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
