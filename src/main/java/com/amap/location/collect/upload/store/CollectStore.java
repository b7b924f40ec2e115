package com.amap.location.collect.upload.store;

import com.amap.location.collect.network.CollectResult;
import com.amap.location.upload.UploadBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected records waiting for upload, in two queues: those collected on Wi-Fi and the others.
 * A batch stays in its queue until it is deleted after a successful upload. Each queue holds at
 * most maxBytes; the oldest records go first.
 */
public class CollectStore {
    private final List<CollectResult> wifiQueue = new ArrayList<>();
    private final List<CollectResult> nonWifiQueue = new ArrayList<>();
    private final int maxBytes;

    public CollectStore(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized void add(CollectResult result, boolean wifi) {
        List<CollectResult> queue = wifi ? wifiQueue : nonWifiQueue;
        queue.add(result);
        while (sizeOf(queue) > maxBytes && queue.size() > 1) {
            queue.remove(0);
        }
    }

    public synchronized int getWifiDataSize() {
        return sizeOf(wifiQueue);
    }

    public synchronized int getNonWifiDataSize() {
        return sizeOf(nonWifiQueue);
    }

    /** The oldest records of one queue, at most maxCount of them and maxBytes in all; null if none. */
    public synchronized UploadBatch readBatch(boolean wifi, int maxCount, long maxBytes) {
        UploadBatch batch = new UploadBatch(wifi);
        for (CollectResult result : wifi ? wifiQueue : nonWifiQueue) {
            int len = result.toBytes().length;
            if (batch.records.size() >= maxCount || (batch.size + len > maxBytes && !batch.records.isEmpty())) {
                break;
            }
            batch.records.add(result);
            batch.size += len;
        }
        return batch.records.isEmpty() ? null : batch;
    }

    public synchronized void deleteBatch(UploadBatch batch) {
        (batch.wifi ? wifiQueue : nonWifiQueue).removeAll(batch.records);
    }

    private static int sizeOf(List<CollectResult> queue) {
        int size = 0;
        for (CollectResult result : queue) {
            size += result.toBytes().length;
        }
        return size;
    }
}
