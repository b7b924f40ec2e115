package com.amap.location.upload2;

import com.amap.location.sdk.uptunnel.UploadConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One channel of the up-tunnel: records are batched by a BatchBuffer (bufferSize bytes or
 * storePeriod ms), the batches wait in a queue of at most maxSizeInDB bytes, and the
 * UploadController posts them one at a time to url.
 */
public class UploadChannel implements BatchBuffer.BufferCallback<UploadChannel.Record>, UploadController.UploadConfig {
    public static class Record implements BatchBuffer.SizedItem {
        final int id;
        final byte[] data;

        public Record(int id, byte[] data) {
            this.id = id;
            this.data = data == null ? new byte[0] : data;
        }

        @Override
        public long getSize() {
            return data.length + 8;
        }
    }

    private final String url;
    private final UploadConfig config;
    private final BatchBuffer<Record> buffer = new BatchBuffer<>();
    private final UploadController controller = new UploadController();
    private final LinkedList<List<Record>> queue = new LinkedList<>();
    private volatile Executor executor = Executors.newSingleThreadExecutor();
    /** Set by uploadNow: what is queued goes at once, whatever its size, until the queue is empty. */
    private volatile boolean forced;

    public UploadChannel(String url, UploadConfig config) {
        this.url = url;
        this.config = config;
    }

    public void start(AmapLooper looper) {
        if (((ExecutorService) executor).isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        buffer.start(this, looper);
        controller.start(this, looper);
    }

    public void stop() {
        buffer.stop();
        controller.stop();
        ((ExecutorService) executor).shutdown();
    }

    public void add(int id, byte[] data) {
        buffer.add(new Record(id, data));
    }

    public void flush() {
        buffer.requestFlush();
    }

    public void uploadNow() {
        forced = true;
        buffer.requestFlush();
        controller.scheduleUpload(0);
    }

    public synchronized long getStoredSize() {
        long size = 0;
        for (List<Record> batch : queue) {
            for (Record r : batch) {
                size += r.getSize();
            }
        }
        return size;
    }

    @Override public long getSizeLimit() { return config.getBufferSize(); }
    @Override public long getTimeLimit() { return config.getStorePeriod(); }
    @Override public boolean shouldFlush(long totalSize) { return totalSize > 0; }
    @Override public void onFlush() { }
    @Override public void onStop() { }

    @Override
    public void onFlushItems(ArrayList<Record> items) {
        synchronized (this) {
            queue.add(new ArrayList<>(items));
            while (getStoredSize() > config.getMaxSizeInDB() && queue.size() > 1) {
                queue.removeFirst();
            }
        }
        controller.scheduleUpload(0);
    }

    @Override public Executor getExecutor() { return executor; }
    @Override public void onStart() { }
    @Override public void onNetworkChanged() { }
    @Override public long getUploadInterval() { return config.getUploadInterval(); }
    @Override public long getRetryDelay() { return 60000; }
    @Override public int getTimeoutMillis() { return config.getUploadTimeout(); }
    @Override public boolean isIntegralPointReached() { return false; }

    @Override
    public boolean isNetworkEnabled(int networkType) {
        return networkType == 2 ? config.isWifiEnabled() : networkType == 1 && config.isMobileEnabled();
    }

    @Override
    public synchronized long getSizePerRequest(int networkType) {
        if (queue.isEmpty()) {
            forced = false;
        }
        return forced ? 1 : config.getSizePerRequest();
    }
    @Override public long getLeftSize(int networkType) { return config.getMaxSizeInDB(); }
    @Override public synchronized long getTotalSize() { return getStoredSize(); }

    @Override
    public synchronized Object takeData(long sizeLimit) {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void restoreData(int networkType, Object data) {
        queue.addFirst((List<Record>) data);
    }

    @Override public void confirmData(Object data) { }
    @Override public boolean isStopOnScreenOff() { return false; }
    @Override public int getMaxFailures() { return 3; }
    @Override public void recordResult(int type) { }

    /** The batch as (id, length, bytes) records, posted to the channel's url. */
    @Override
    @SuppressWarnings("unchecked")
    public UploadResult upload(Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (Record r : (List<Record>) data) {
                out.writeInt(r.id);
                out.writeInt(r.data.length);
                out.write(r.data);
            }
            HttpRequest request = new HttpRequest();
            request.url = url;
            request.body = bytes.toByteArray();
            HttpResponse response = AmapContext.getNetwork().post(request);
            if (response != null && response.statusCode == 200) {
                return new UploadResult(1, 0, 0);
            }
        } catch (Exception e) {
            // a failed post counts as a failure below
        }
        return UploadResult.FAILED_RETRY;
    }
}
