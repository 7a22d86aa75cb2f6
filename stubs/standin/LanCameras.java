package standin;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the cameras on the phone's local network, which the add-device guide reaches over
 * UDP: a camera on the network answers the app's search broadcast, and a camera that has read the
 * guide's QR code joins the Wi-Fi that the code names and sends its "Wi-Fi set" reply to the
 * app's port 9988. It runs on loopback: the app's broadcasts reach it through the setting
 * "lan.broadcast" (host:port, a system property), where it listens; it answers a search on the
 * search port (8899) of the address that sent it, and sends its reply to port 9988 of the
 * setting's host. Each camera is a camera of P2pCameras as well. No camera is there until a
 * test's own call puts it there.
 * The datagram of both answers: little-endian cmd 2, error_code 1, id, type (7 a camera), flag (1
 * it has a password), then name (16 bytes), model and P2P id (32 bytes each).
 */
public class LanCameras {
    private static LanCameras running;

    private final DatagramSocket socket;
    private final InetAddress host;
    private final Map<String, P2pCameras.Camera> onLan = new LinkedHashMap<>();
    /** counts the starts: a camera stops repeating its reply when the network is started anew */
    private int generation;

    private LanCameras(InetAddress host, int port) throws IOException {
        this.host = host;
        socket = new DatagramSocket(new InetSocketAddress(host, port));
        Thread listener = new Thread(this::listen, "lan cameras");
        listener.setDaemon(true);
        listener.start();
    }

    /** Starts listening where the setting points the app's broadcasts, once per process; no camera is on the network. */
    public static synchronized LanCameras start() {
        if (running == null) {
            String[] setting = System.getProperty("lan.broadcast", "127.0.0.1:18899").split(":");
            try {
                running = new LanCameras(InetAddress.getByName(setting[0]), Integer.parseInt(setting[1]));
            } catch (IOException e) {
                throw new IllegalStateException("LAN stand-in can't listen on " + setting[0] + ":" + setting[1], e);
            }
        }
        synchronized (running) {
            running.onLan.clear();
            running.generation++;
        }
        return running;
    }

    /** A camera of P2pCameras with this (plain) password, or none yet (null), is on the network. */
    public synchronized void join(String id, String model, String password) {
        onLan.put(id, P2pCameras.addCamera(id, model, password));
    }

    /**
     * A camera that is not on the network reads the QR code shown to it: it joins the Wi-Fi named
     * in the code, answers searches from now on and sends its reply, five times in two seconds,
     * as the cameras repeat it. Returns the Wi-Fi's name, or null when the picture holds no code
     * that it reads.
     */
    public String scanQRCode(String id, String model, String password, Bitmap qrCode) {
        int width = qrCode.getWidth();
        int height = qrCode.getHeight();
        int[] pixels = new int[width * height];
        qrCode.getPixels(pixels, 0, width, 0, 0, width, height);
        JSONObject wifi;
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            wifi = new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
        P2pCameras.Camera camera;
        final int sent;
        synchronized (this) {
            join(id, model, password);
            camera = onLan.get(id);
            camera.wifiSsid = wifi.optString("ssid");
            camera.wifiPassword = wifi.optString("pwd");
            sent = generation;
        }
        final byte[] reply = answer(camera);
        Thread repeat = new Thread(() -> {
            for (int i = 0; i < 5; i++) {
                synchronized (this) {
                    if (generation != sent) {
                        return;
                    }
                }
                try {
                    socket.send(new DatagramPacket(reply, reply.length, host, 9988));
                    Thread.sleep(500);
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        }, "lan camera reply");
        repeat.setDaemon(true);
        repeat.start();
        return camera.wifiSsid;
    }

    private void listen() {
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(probe);
                ByteBuffer in = ByteBuffer.wrap(buffer, 0, probe.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                if (probe.getLength() < 4 || in.getInt() != 1) {
                    continue;
                }
                P2pCameras.Camera[] cameras;
                synchronized (this) {
                    cameras = onLan.values().toArray(new P2pCameras.Camera[0]);
                }
                for (P2pCameras.Camera camera : cameras) {
                    byte[] reply = answer(camera);
                    socket.send(new DatagramPacket(reply, reply.length, probe.getAddress(), 8899));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private static byte[] answer(P2pCameras.Camera camera) {
        ByteBuffer out = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(2).putInt(1).putInt(0).putInt(7).putInt(camera.password == null ? 0 : 1);
        put(out, "", 16);
        put(out, camera.model, 32);
        put(out, camera.id, 32);
        return out.array();
    }

    private static void put(ByteBuffer out, String text, int size) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.put(bytes, 0, Math.min(bytes.length, size));
        out.position(out.position() + size - Math.min(bytes.length, size));
    }
}
