/*
 * Runs a worker thread that polls a bounded queue of up to 40 items, passes each one to
 * processItem, and exits once the queue has stayed empty for longer than the idle timeout.
 * Producers add items with offer, and drain lets another caller empty the queue through
 * processQueued. The loop and isRecentlyActive share lastActiveTime: 0 means an item was just
 * handled or no idle spell has started, a positive value is the time the current idle spell began,
 * and -1 means the loop has ended.
 */
package com.tuya.sdk.bluetooth;

import android.annotation.SuppressLint;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 一个带空闲超时机制的队列线程。
 *
 * <p>特点：
 * <ul>
 *     <li>内部维护一个有界队列（最多 40 个元素），用于暂存待处理的数据</li>
 *     <li>队列为空时开始空闲计时，空闲时间超过超时时间后线程自动退出</li>
 *     <li>超时时间默认为 2 分钟（120000ms），可通过 {@link #setIdleTimeout(long)} 修改</li>
 * </ul>
 *
 * <p>注意：
 * <ul>
 *     <li>线程退出后不可重启，若需继续处理数据需重新创建线程对象</li>
 *     <li>{@link #isRecentlyActive()} 在空闲计时已开始且距超时仍有至少 50ms 时返回 true</li>
 * </ul>
 *
 * <p>子类需实现以下两个方法：
 * <ul>
 *     <li>{@link #processItem(T)}：在线程中处理从队列中取出的数据</li>
 *     <li>{@link #processQueued(T)}：调用 {@link #drain()} 时处理队列中剩余的数据</li>
 * </ul>
 *
 * @param <T> 队列中的数据类型
 */
@SuppressLint("TuyaThreadUsage")
public abstract class TimedQueueThread<T> extends Thread {
    public static final int MAX_QUEUE_SIZE = 40;
    public final ArrayBlockingQueue<T> queue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
    public long idleTimeoutMillis = 2 * 60 * 1000L; // 默认 2 分钟超时
    public long lastActiveTime = 0;

    /**
     * Returns false without blocking when 40 items are already queued.
     */
    public boolean offer(T element) {
        return queue.offer(element);
    }

    public void drain() {
        while (true) {
            T item = queue.poll();
            if (item == null) {
                break;
            }
            processQueued(item);
        }
    }

    // 不支持重启，只支持退出
    @Override
    public void run() {
        // poll does not block, so while the queue is empty the loop keeps re-reading the clock to
        // check the timeout.
        while (true) {
            T item = queue.poll();
            if (item != null) {
                // Resetting to 0 ends the idle spell, so the next empty poll starts a fresh timer.
                lastActiveTime = 0;
                processItem(item);
            } else {
                if (lastActiveTime == 0) {
                    lastActiveTime = System.currentTimeMillis();
                }
                long idleTime = System.currentTimeMillis() - lastActiveTime;
                if (idleTime > idleTimeoutMillis) {
                    // -1 is not positive, so isRecentlyActive returns false from here on.
                    lastActiveTime = -1;
                    break;
                }
            }
        }
    }

    public void setIdleTimeout(long idleTimeoutMillis) {
        this.idleTimeoutMillis = idleTimeoutMillis;
    }

    // 空闲计时已开始且距超时仍有至少 50ms 时返回 true
    public boolean isRecentlyActive() {
        // With the default 120000 ms timeout, an idle spell of 119950 ms gives true and 119951 ms
        // gives false; a value of 0 (just processed) or -1 (exited) always gives false.
        return lastActiveTime > 0 && ((System.currentTimeMillis() - lastActiveTime) <= (idleTimeoutMillis - 50));
    }

    public abstract void processItem(T item);

    public abstract void processQueued(T item);
}
