package com.fenrofen.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenSmartSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The SDK's helpers for the app: its keys and version, the language, the signed request headers,
 * and the TLS setup of the IoT broker.
 *
 * A request to the cloud is signed like the redirect of the login: the text
 * "api=PATH|X-Ca-Key=KEY|X-Ca-Timestamp=T|X-Ca-Nonce=NONCE" is HMAC-SHA1 signed with the app
 * secret and sent Base64 encoded as X-Ca-Signature, beside the key, the time and the nonce.
 */
public class SdkUtils {
    static final String META_APP_KEY = "com.fenrofen.sdk.APP_KEY";
    static final String META_APP_SECRET = "com.fenrofen.sdk.APP_SECRET";
    private static final String CRT_DIR = "fenrofen_crt";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile Thread crtDownload;

    /**
     * The app key, from the meta-data com.fenrofen.sdk.APP_KEY of the app's manifest; empty when
     * there is none.
     */
    public static String getAppkey() {
        return metaData(META_APP_KEY);
    }

    /**
     * The app secret, from the meta-data com.fenrofen.sdk.APP_SECRET of the app's manifest.
     */
    public static String getAppSecret() {
        return metaData(META_APP_SECRET);
    }

    /**
     * Returns empty text, never null, when there is no context, no meta-data or no such entry. A
     * number entry comes back as its text.
     */
    private static String metaData(String name) {
        Context context = FenrofenSdk.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty text both without a context and when the package declares no versionName.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The version code as decimal text, or empty text without a context.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The language of the phone as the server takes it: its language code, "zh" or "en" ...;
     * "en" without a context.
     */
    public static String getLangType(Context context) {
        Locale locale = context == null ? Locale.ENGLISH : context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static boolean isPad(Context context) {
        // Large and xlarge screens count as a pad. Only the size bits are compared, after the mask
        // drops the other layout bits.
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A random text of length characters: digits only when numbersOnly, else digits and letters.
     */
    public static String createRandom(boolean numbersOnly, int length) {
        String chars = numbersOnly ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Each character is drawn on its own from SecureRandom. Length 0 gives empty text; a
        // negative length throws here.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /**
     * The signed headers of a request to path (the path alone, without host and query), signed
     * with the app key and secret.
     */
    public static Map<String, String> getOKHttpHeader(String path) {
        return signedHeaders("api=" + path, FenrofenSmartSdk.mAppKey, FenrofenSmartSdk.mAppSecret);
    }

    /**
     * The signed headers of a request of the signed-in user: its parameters, sorted by name and
     * joined as "name=value&...", are signed with the user token.
     */
    public static Map<String, String> getOKHttpHeaderParams(Map<String, String> params, String userToken) {
        StringBuilder content = new StringBuilder();
        // The TreeMap sorts by name, so the signed text does not depend on the caller's map order:
        // {b=2, a=1} signs "a=1&b=2". A null value is appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Here the user token takes the place of the app secret as the HMAC key.
        Map<String, String> headers = signedHeaders(content.toString(), FenrofenSmartSdk.mAppKey, userToken);
        // The token is also sent in clear beside the signature, so the server can pick the key;
        // null is sent as empty text.
        headers.put("X-Ca-Token", userToken == null ? "" : userToken);
        return headers;
    }

    /**
     * The headers of a request to the IoT hub for the device productKey/deviceName, signed with the
     * device's secret.
     */
    public static Map<String, String> getIothubHeads(String productKey, String deviceName, String secret) {
        // The product key doubles as X-Ca-Key, so the signed text reads
        // "device=PK|DN|X-Ca-Key=PK|X-Ca-Timestamp=T|X-Ca-Nonce=N".
        Map<String, String> headers = signedHeaders("device=" + productKey + "|" + deviceName, productKey, secret);
        headers.put("X-Ca-DeviceName", deviceName);
        return headers;
    }

    static Map<String, String> signedHeaders(String api, String key, String secret) {
        // Milliseconds since the epoch. The same timestamp and nonce must be both signed and sent,
        // so both come from these locals.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = createRandom(true, 8);
        // With api "api=/a", key "k", timestamp T and nonce 01234567, this gives
        // "api=/a|X-Ca-Key=k|X-Ca-Timestamp=T|X-Ca-Nonce=01234567".
        String content = String.format("%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", api, key, timestamp, nonce);
        String sign = "";
        try {
            // A signing failure is only logged; the headers still go out, with an empty
            // X-Ca-Signature. A null secret is passed as empty text.
            sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(content, secret == null ? "" : secret));
        } catch (Exception e) {
            Logger.e("SdkUtils", "sign: " + e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Ca-Key", key == null ? "" : key);
        headers.put("X-Ca-Timestamp", timestamp);
        headers.put("X-Ca-Nonce", nonce);
        headers.put("X-Ca-Signature", sign);
        return headers;
    }

    /**
     * The temperature that a device reports, in tenths of a degree Celsius, in whole degrees.
     */
    public static int getTemperature(int value) {
        // Rounds half up: 235 gives 23.5 and so 24, while -235 gives -23.5 and so -23.
        return Math.round(value / 10f);
    }

    /**
     * Fetches the CA certificates of the IoT broker into the app's files, on a thread of its own;
     * getIotFactory trusts them, once the download is done. A failed download is logged and leaves
     * the earlier ones.
     */
    public static void downloadCrt(final Context context, final List<String> crtUrls) {
        // With no context or no URLs nothing starts, and crtDownload keeps pointing at any earlier
        // thread.
        if (context == null || crtUrls == null || crtUrls.isEmpty()) {
            return;
        }
        // Every call starts a new thread, and only the latest one is kept in crtDownload, so
        // getIotFactory waits for that one alone.
        crtDownload = new Thread(() -> {
            File dir = new File(context.getFilesDir(), CRT_DIR);
            dir.mkdirs();
            for (int i = 0; i < crtUrls.size(); i++) {
                // Files are named by list index, so a new list overwrites ca0, ca1 ... and leaves
                // the higher indices of a longer earlier list in place.
                File file = new File(dir, "ca" + i + ".crt");
                try (InputStream in = new URL(crtUrls.get(i)).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // Any failure deletes the file at this index, whatever it held before, so
                    // getIotFactory never parses a partial certificate.
                    file.delete();
                    Logger.e("SdkUtils", "downloadCrt " + crtUrls.get(i) + ": " + e);
                }
            }
        });
        crtDownload.start();
    }

    /**
     * The TLS socket factory of the IoT broker: it trusts the downloaded CA certificates, or, when
     * there are none, the platform's.
     */
    public static SocketFactory getIotFactory(Application application) {
        // The volatile field is read once, so a download started meanwhile cannot change which
        // thread is joined.
        Thread download = crtDownload;
        if (download != null) {
            // Waits at most 20 s; after that, whatever files are on disk by then are used.
            try {
                // the login's download, begun just before the broker is reached
                download.join(20000);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller; the method goes on with the files
                // already on disk.
                Thread.currentThread().interrupt();
            }
        }
        // listFiles gives null when the directory does not exist.
        File[] files = application == null ? null : new File(application.getFilesDir(), CRT_DIR).listFiles();
        if (files == null || files.length == 0) {
            return SSLSocketFactory.getDefault();
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading null creates an empty store, so only the downloaded certificates are
            // trusted, not the platform's as well.
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (File file : files) {
                // A single file that is not a parseable X.509 certificate throws, and the whole
                // factory falls back to the platform default.
                try (InputStream in = new FileInputStream(file)) {
                    Certificate certificate = factory.generateCertificate(in);
                    // The file name serves as the alias; it is unique within the directory.
                    keyStore.setCertificateEntry(file.getName(), certificate);
                }
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // No key managers are given, so the client presents no certificate of its own.
            ssl.init(null, trust.getTrustManagers(), null);
            return ssl.getSocketFactory();
        } catch (Exception e) {
            Logger.e("SdkUtils", "getIotFactory: " + e);
            return SSLSocketFactory.getDefault();
        }
    }
}
