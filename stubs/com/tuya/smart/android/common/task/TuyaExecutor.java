package com.tuya.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): runs tasks on a small pool; when the pool and its queue are full, the caller runs the task. */
public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    private final ThreadPoolExecutor callerRunsPool = new ThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(16), new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorCallerRunsPolicy(Runnable task) {
        callerRunsPool.execute(task);
    }
}
