package com.landalia.global;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.LocalDevice;
import com.landalia.utils.Utils;
import com.p2p.shake.ShakeManager;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The P2P cameras of the signed-in account (the contact table) and the cameras found on the
 * local network. One list per app and account: getInstance() loads it again when either changes,
 * and signs the account in to the P2P service.
 */
public class FList {
    private static FList manager;

    private final Context app;
    private final String activeUser;
    private final List<Contact> lists;
    private final List<LocalDevice> localDevices = new ArrayList<>();
    /**
     * The account's sign-in to the P2P service: -1 not started, 1 running, 0 signed in, 2 refused.
     */
    public volatile int hikam_sdk_register_state = -1;

    private FList(Context app, String activeUser) {
        this.app = app;
        this.activeUser = activeUser;
        lists = DataManager.findContactByActiveUser(app, activeUser);
        // No account means no P2P sign-in, and the state stays -1.
        if (!"".equals(activeUser)) {
            register();
        }
    }

    /** The active account's list, loaded again, and a new sign-in (the sign-in screen waits for it). */
    public static synchronized FList signIn() {
        // Always a new instance, even for the same account. The sign-in runs again and the found
        // local cameras are dropped.
        manager = new FList(MyApp.app, NpcCommon.mThreeNum);
        return manager;
    }

    public static synchronized FList getInstance() {
        // A new app context or a changed NpcCommon.mThreeNum rebuilds the list. That means a fresh
        // sign-in and an empty local device list.
        if (manager == null || manager.app != MyApp.app || !manager.activeUser.equals(NpcCommon.mThreeNum)) {
            manager = new FList(MyApp.app, NpcCommon.mThreeNum);
        }
        return manager;
    }

    /**
     * Signs in with the e-mail and the MD5 of the password kept at sign-in, as the account
     * deletion does.
     */
    private void register() {
        // Set before the thread starts, so no reader sees -1 once a sign-in is under way. The
        // field is volatile because the worker thread writes the result.
        hikam_sdk_register_state = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String email = SharedPreferencesManager.getInstance().getData(app, "gwell", "recentName_email");
                String pwd = SharedPreferencesManager.getInstance().getData(app, "gwell", "recentPass_email");
                // A blocking native call, so it runs off the caller's thread.
                int result = P2pJni.P2pClientSdkRegisterUser(email, Utils.MD5(pwd));
                // Every nonzero result counts as refused (2).
                hikam_sdk_register_state = result == 0 ? 0 : 2;
            }
        }).start();
    }

    public synchronized int size() {
        return lists.size();
    }

    public synchronized Contact get(int position) {
        return lists.get(position);
    }

    /**
     * The account's camera with this id, or null.
     */
    public synchronized Contact isContact(String contactId) {
        for (Contact contact : lists) {
            if (contact.contactId.equals(contactId)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Adds a camera to the account (the add-device guide) and has the device list shown again.
     */
    public synchronized void insert(Contact contact) {
        // Stamped with this list's account before it is stored, so the row belongs to the
        // signed-in account.
        contact.activeUser = activeUser;
        lists.add(contact);
        DataManager.insertContact(app, contact);
        app.sendBroadcast(new Intent("com.hikam.pro.refresh.contants"));
    }

    /**
     * Keeps the changed camera (its password, name ...) in the list and the contact table.
     */
    public synchronized void update(Contact contact) {
        // Only replaces a camera already held. An unknown id is neither added nor stored.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).contactId.equals(contact.contactId)) {
                contact.activeUser = activeUser;
                lists.set(i, contact);
                DataManager.updateContact(app, contact);
                return;
            }
        }
    }

    /**
     * Asks the P2P service which cameras are reached, then has the device list shown again
     * ("com.hikam.pro.refresh.contants").
     */
    public void updateOnlineState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Contact> contacts;
                synchronized (FList.this) {
                    // A copy made under the lock, so the slow native calls below run without
                    // blocking insert, update or get. The states are still written on the shared
                    // Contact objects.
                    contacts = new ArrayList<>(lists);
                }
                for (Contact contact : contacts) {
                    // Online only when the connect succeeds and the session status is 3. The
                    // status is not asked when the connect fails.
                    if (P2pJni.P2pClientSdkConnectPeer(contact.contactId) == 0
                            && P2pJni.P2pClientSdkGetSessionStatus(contact.contactId) == 3) {
                        contact.onLineState = 1;
                    } else {
                        contact.onLineState = 0;
                    }
                }
                Intent intent = new Intent();
                intent.setAction("com.hikam.pro.refresh.contants");
                app.sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Fetches each camera's picture into the folder where the alarm zone screen reads it.
     */
    public void updataCameraCover() {
        // One folder per account, so two accounts' pictures do not mix.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/screenshot/tempHead/" + activeUser;
        new File(dir).mkdirs();
        // Runs on the caller's thread, with one native fetch per camera in turn.
        for (int i = 0; i < size(); i++) {
            Contact contact = get(i);
            P2pJni.P2PClientSdkGetDevCover(activeUser, contact.contactId, contact.contactPassword, dir, 99000);
        }
    }

    /**
     * Searches the local network for cameras that the account does not hold yet; each one found
     * is told by "com.hikam.pro.LOCAL_DEVICE_FOUND".
     */
    public void searchLocalDevice() {
        // The handler is on the main looper, so handleMessage runs on the main thread.
        ShakeManager.getInstance().shaking((Application) app, Utils.getLocalIpAddress(app), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages other than what 18 are ignored.
                if (msg.what != 18) {
                    return;
                }
                Bundle b = msg.getData();
                String id = b.getString("id");
                if (isContact(id) != null) {
                    return;
                }
                LocalDevice device = new LocalDevice();
                device.contactId = id;
                device.contactModel = b.getString("model");
                device.flag = b.getInt("flag");
                device.type = b.getInt("type");
                device.address = (InetAddress) b.getSerializable("address");
                synchronized (FList.this) {
                    // Removing first replaces an entry equal to this one (by LocalDevice.equals).
                    // The newest model, flag and address are kept, and repeats do not grow the
                    // list.
                    localDevices.remove(device);
                    localDevices.add(device);
                }
                app.sendBroadcast(new Intent("com.hikam.pro.LOCAL_DEVICE_FOUND"));
            }
        });
    }

    public synchronized List<LocalDevice> getLocalDevices() {
        // A copy, so callers can iterate it without holding the lock.
        return new ArrayList<>(localDevices);
    }

    /**
     * The found cameras that already have a device password (flag 1).
     */
    public synchronized List<LocalDevice> getSetPasswordLocalDevices() {
        List<LocalDevice> list = new ArrayList<>();
        for (LocalDevice device : localDevices) {
            if (device.flag == 1) {
                list.add(device);
            }
        }
        return list;
    }
}
