/*
 * Keeps one shared registry of main-looper handlers keyed by string, so a polling task can hand
 * results to whoever registered a TaskCallback under the same key. register creates the handler
 * once per key, post and postDelayed wrap a TaskMessage in an Android Message, and TaskCallback
 * unwraps it on the main thread and calls onTask. Each send or removal returns false when the key
 * is not registered.
 */
package com.tuya.sdk.hardware;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.SafeHandler;

import java.util.HashMap;
import java.util.Map;

public class HandlerTaskManager {

    public static class TaskMessage {
        public int what;
        public Object obj;

        public TaskMessage(int what, Object obj) {
            this.what = what;
            this.obj = obj;
        }

        public TaskMessage(int what) {
            this.what = what;
        }
    }

    /**
     * Double-checked locking; volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile HandlerTaskManager instance;
    public final Map<String, SafeHandler> handlers = new HashMap<>();

    public static HandlerTaskManager getInstance() {
        if (instance == null) {
            synchronized (HandlerTaskManager.class) {
                if (null == instance) {
                    instance = new HandlerTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes pending messages by what only; call it before unregister, since afterwards the key
     * lookup fails and this returns false.
     */
    public boolean removeMessages(String key, TaskMessage msg) {
        if (!handlers.containsKey(key)) {
            return false;
        }
        SafeHandler handler = handlers.get(key);
        handler.removeMessages(msg.what);
        return true;
    }

    /**
     * A duplicate key keeps the existing handler and its callback, and the new callback is
     * dropped.
     */
    public synchronized boolean register(String key, final TaskCallback callback) {
        if (handlers.containsKey(key)) {
            return false;
        }

        SafeHandler handler = new SafeHandler(Looper.getMainLooper(), callback);
        handlers.put(key, handler);
        return true;
    }

    public void unregister(String key) {
        handlers.remove(key);
    }

    public boolean post(String key, TaskMessage msg) {
        return postDelayed(key, msg, 0);
    }

    public boolean postDelayed(String key, TaskMessage taskMsg, long delayTime) {
        if (!handlers.containsKey(key)) {
            return false;
        }

        Message msg = new Message();
        msg.what = taskMsg.what;
        msg.obj = taskMsg;
        SafeHandler handler = handlers.get(key);
        handler.sendMessageDelayed(msg, delayTime);
        return true;
    }

    public static abstract class TaskCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.obj instanceof TaskMessage) {
                TaskMessage taskMsg = (TaskMessage) msg.obj;
                onTask(taskMsg);
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // also runs; messages whose obj is not a TaskMessage never reach onTask.
            return false;
        }

        public abstract void onTask(TaskMessage msg);
    }
}
