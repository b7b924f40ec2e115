package com.amap.location.upload2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/** BatchBuffer flushes by size and by time; UploadController uploads the batches and retries a failure. */
@RunWith(RobolectricTestRunner.class)
public class BatchUploadTest {
    private final AmapLooper looper = new AmapLooper(Looper.getMainLooper());

    static class Record implements BatchBuffer.SizedItem {
        final String text;

        Record(String text) {
            this.text = text;
        }

        @Override
        public long getSize() {
            return text.length();
        }
    }

    /** Buffer of at most 10 bytes or 5 s whose batches queue for an uploader that fails once. */
    static class Channel implements BatchBuffer.BufferCallback<Record>, UploadController.UploadConfig {
        final List<List<String>> queue = new ArrayList<>();
        final List<List<String>> uploads = new ArrayList<>();
        final List<List<String>> confirmed = new ArrayList<>();
        int failuresLeft = 1;

        @Override public long getSizeLimit() { return 10; }
        @Override public long getTimeLimit() { return 5000; }
        @Override public boolean shouldFlush(long totalSize) { return totalSize > 0; }
        @Override public void onFlush() { }

        @Override
        public void onFlushItems(ArrayList<Record> items) {
            List<String> batch = new ArrayList<>();
            for (Record r : items) {
                batch.add(r.text);
            }
            queue.add(batch);
        }

        @Override public void onStop() { }

        @Override
        public Executor getExecutor() {
            return Runnable::run;
        }

        @Override public void onStart() { }
        @Override public void onNetworkChanged() { }
        @Override public long getUploadInterval() { return 1000; }
        @Override public long getRetryDelay() { return 2000; }
        @Override public int getTimeoutMillis() { return 10000; }
        @Override public boolean isIntegralPointReached() { return false; }
        @Override public boolean isNetworkEnabled(int networkType) { return true; }
        @Override public long getSizePerRequest(int networkType) { return 1; }
        @Override public long getLeftSize(int networkType) { return 100; }
        @Override public long getTotalSize() { return queue.size(); }

        @Override
        public Object takeData(long sizeLimit) {
            return queue.isEmpty() ? null : queue.remove(0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void restoreData(int networkType, Object data) {
            queue.add(0, (List<String>) data);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void confirmData(Object data) {
            confirmed.add((List<String>) data);
        }

        @Override public boolean isStopOnScreenOff() { return false; }
        @Override public int getMaxFailures() { return 3; }
        @Override public void recordResult(int type) { }

        @Override
        @SuppressWarnings("unchecked")
        public UploadResult upload(Object data) {
            uploads.add((List<String>) data);
            if (failuresLeft > 0) {
                failuresLeft--;
                return UploadResult.FAILED_RETRY;
            }
            return new UploadResult(1, 0, 0);
        }
    }

    @Before
    public void setUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void batchesFlushBySizeAndTimeAndAFailedUploadIsRetried() {
        Channel channel = new Channel();
        BatchBuffer<Record> buffer = new BatchBuffer<>();
        buffer.start(channel, looper);
        UploadController controller = new UploadController();
        controller.start(channel, looper);

        buffer.add(new Record("abcd"));
        buffer.add(new Record("efghij"));
        assertEquals("10 bytes flush at once", 1, channel.queue.size());
        buffer.add(new Record("k"));
        idleFor(4900);
        assertEquals(1, channel.queue.size());
        idleFor(200);
        assertEquals("a lone record flushes after 5 s", 2, channel.queue.size());

        controller.scheduleUpload(0);
        idleFor(10);
        assertEquals(1, channel.uploads.size());
        assertEquals(0, channel.confirmed.size());
        assertEquals("the failed batch is back in the queue", 2, channel.queue.size());

        // retried after the upload interval plus the retry delay, then the next batch goes too
        idleFor(3000);
        assertEquals(3, channel.uploads.size());
        assertEquals(channel.uploads.get(0), channel.uploads.get(1));
        assertEquals(2, channel.confirmed.size());
        assertEquals(0, channel.queue.size());
    }

    @Test
    public void aBatchLimitedByTheServerIsKeptAndSentAfterTheWait() {
        Channel channel = new Channel() {
            @Override
            @SuppressWarnings("unchecked")
            public UploadResult upload(Object data) {
                uploads.add((List<String>) data);
                return uploads.size() == 1 ? new UploadResult(-1, 5000, 0) : new UploadResult(1, 0, 0);
            }
        };
        UploadController controller = new UploadController();
        controller.start(channel, looper);
        channel.queue.add(Collections.singletonList("a"));

        controller.scheduleUpload(0);
        idleFor(10);
        assertEquals(1, channel.uploads.size());
        assertEquals("the limited batch is back in the queue", 1, channel.queue.size());

        // sent again after the server's wait plus one second
        idleFor(6100);
        assertEquals(2, channel.uploads.size());
        assertEquals(1, channel.confirmed.size());
        assertEquals(0, channel.queue.size());
    }
}
