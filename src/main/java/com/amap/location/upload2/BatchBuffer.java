/*
 * Collects sized items on one looper thread and hands them to a callback in batches. A batch goes
 * out when the summed size reaches the callback's limit, when a delayed timer fires, or on
 * request. Callers on other threads post their items and requests to a handler bound to that
 * looper, while calls already on it run inline. The read-write lock guards only the handler
 * reference, which start sets and stop clears. The item list, total and timer flag are touched
 * only from code running on the looper thread, and start must come before add.
 */
package com.amap.location.upload2;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.uptunnel.DebugConfig;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 内存数据缓存管理器
 * 提供线程安全统计
 */
public class BatchBuffer<Item extends BatchBuffer.SizedItem> {

    /**
     * Every method is called on the looper thread: the size and time limits while items are added,
     * shouldFlush and onFlushItems on each flush, onFlush once after start and onStop once at
     * stop.
     */
    public interface BufferCallback<Item extends SizedItem> {

        long getSizeLimit();

        long getTimeLimit();

        boolean shouldFlush(long totalSize);

        void onFlush();

        void onFlushItems(ArrayList<Item> items);

        void onStop();
    }

    public interface SizedItem {

        long getSize();
    }

    /**
     * Sum of getSize over the items added since the last flush; every flush resets it to zero.
     */
    private long totalSize;

    /**
     * True while a delayed flush has been armed, so later adds do not arm a second timer; flush
     * clears it.
     */
    private boolean scheduled;

    private ArrayList<Item> items = new ArrayList<>();

    private BufferCallback<Item> callback;

    private AmapHandler handler;

    /**
     * 0 before start, 1 while running, 2 after stop; start acts only in state 0, so a stopped
     * buffer cannot be started again.
     */
    private int state = 0;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void start(BufferCallback<Item> cb, AmapLooper looper) {
        if (cb == null || looper == null) {
            throw new RuntimeException("business 和 looper 都不能为 null");
        }
        try {
            lock.writeLock().lock();
            if (state == 0) {
                this.callback = cb;
                handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
                    @Override
                    public void handleMessage(int what, int msg, int msg1, Object msg2) {
                        try {
                            dispatchMessage(BatchBuffer.this, what, msg, msg1, msg2);
                        } catch (Exception e) {
                            if (DebugConfig.DEBUG) {
                                throw e;
                            }
                        }
                    }
                });
                // On the looper thread onFlush runs inline; from any other thread it is posted as
                // message 4, so it still runs on the looper.
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == looper.getAndroidLooperObject()) {
                    callback.onFlush();
                } else {
                    handler.sendMessage(4);
                }
                state = 1;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void stop() {
        lock.writeLock().lock();
        try {
            if (state == 1) {
                state = 2;
                // Dropping queued messages also discards items posted from other threads that were
                // not yet added, so only items already in the list reach the final flush.
                handler.removeCallbacksAndMessages(null);
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    flushAndRelease();
                } else {
                    handler.sendMessage(3);
                }
                // With the handler gone, later add and requestFlush calls do nothing and no timer
                // is armed.
                handler = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void scheduleFlush() {
        if (!scheduled) {
            try {
                lock.readLock().lock();
                AmapHandler h = handler;
                if (h != null) {
                    // The timer is armed by the first item after a flush, so a batch that never
                    // reaches the size limit goes out about getTimeLimit after its first item.
                    h.sendEmptyMessageDelayed(2, callback.getTimeLimit());
                }
            } finally {
                lock.readLock().unlock();
            }
            scheduled = true;
        }
    }

    private void flush() {
        scheduled = false;
        // shouldFlush only decides whether the batch is delivered; either way the items are
        // dropped and the total reset. The list handed over is the buffer's own and is cleared as
        // soon as the callback returns.
        if (callback.shouldFlush(totalSize)) {
            callback.onFlushItems(items);
        }
        items.clear();
        totalSize = 0;
    }

    private void flushAndRelease() {
        flush();
        callback.onStop();
        callback = null;
    }

    private void addItem(Item item) {
        items.add(item);
        totalSize += item.getSize();
        // Example: with a limit of 100, adding sizes 60 and then 50 gives 110, so the pending
        // timer is removed and the batch is flushed at once.
        if (totalSize >= callback.getSizeLimit()) {
            try {
                lock.readLock().lock();
                AmapHandler h = handler;
                if (h != null) {
                    h.removeMessages(2);
                }
            } finally {
                lock.readLock().unlock();
            }
            flush();
        } else {
            scheduleFlush();
        }
    }

    public void add(Item item) {
        try {
            lock.readLock().lock();
            if (handler != null) {
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    addItem(item);
                } else {
                    // From another thread the item travels as message 1 and is added by
                    // processMessage on the looper thread.
                    handler.sendMessage(1, item);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 立即刷数据
     */
    public void requestFlush() {
        try {
            lock.readLock().lock();
            if (handler != null) {
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    handler.removeMessages(2);
                    flush();
                    return;
                }
                // Off the looper thread, the pending timer is replaced by an immediate flush
                // message.
                handler.removeMessages(2);
                handler.sendMessage(2);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Message codes: 1 adds an item, 2 flushes, 3 does the final flush and release, and 4 calls
     * onFlush after start; other codes are ignored.
     */
    private boolean processMessage(int what, int msg1, int msg2, Object msg) {
        switch (what) {
            case 1:
                addItem((Item) msg);
                break;
            case 2:
                flush();
                break;
            case 3:
                flushAndRelease();
                break;
            case 4:
                callback.onFlush();
                break;
        }
        return true;
    }

    public static boolean dispatchMessage(BatchBuffer batchBuffer, int what, int msg, int msg1, Object msg2) {
        return batchBuffer.processMessage(what, msg, msg1, msg2);
    }
}
