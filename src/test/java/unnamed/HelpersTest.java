package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import android.widget.Button;

import androidx.core.util.Pools;

import com.amap.api.services.network.ButtonClickListener;
import com.amap.api.services.network.ButtonHolder;
import com.amap.api.services.network.CancelFlagListener;
import com.amap.api.services.network.MapDialogController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of small helpers: dialogs, observers, encoders and decoders, caches and pools, record
 * tables, the retry rule and the priority executor.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void observableDialogReportsShowAndDismissBesideItsOwnListeners() {
        ObservableDialog dialog = new ObservableDialog(app, android.R.style.Theme_Dialog);
        List<String> calls = new ArrayList<>();
        dialog.setOnShowListener(d -> calls.add("show"));
        dialog.setOnDismissListener(d -> calls.add("dismiss"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(dialog));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showing(dialog));
        assertEquals(List.of("show", "dismiss"), calls);
    }

    private static boolean showing(Dialog dialog) {
        return DialogObserver.getInstance().showing.stream().anyMatch(r -> r.get() == dialog);
    }

    @Test
    public void contentChangeObserverTellsItsIdAndUri() {
        List<String> changes = new ArrayList<>();
        Uri uri = Uri.parse("content://settings/system");
        app.getContentResolver().registerContentObserver(uri, true,
                new ContentChangeObserver((id, u) -> changes.add(id + " " + u), 7, uri.toString()));
        app.getContentResolver().notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("7 content://settings/system"), changes);
    }

    @Test
    public void encoderRegistryTakesTheFirstEncoderThatAcceptsTheClass() {
        EncoderRegistry registry = new EncoderRegistry();
        Encoder<Object> any = new Encoder<Object>() { };
        Encoder<String> strings = new Encoder<String>() { };
        registry.add(Object.class, any);
        registry.add(String.class, strings);
        assertSame(any, registry.getEncoder(String.class));
        assertNull(new EncoderRegistry().getEncoder(String.class));
    }

    @Test(expected = CharacterCodingException.class)
    public void strictDecoderRejectsMalformedBytes() throws Exception {
        new StrictStringDecoder(StandardCharsets.UTF_8).decode(new byte[]{(byte) 0xC3, 0x28});
    }

    @Test
    public void progressTrackerCountsEncodingAndAudioHalfEach() {
        List<Float> progress = new ArrayList<>();
        ProgressTracker tracker = new ProgressTracker(progress::add);
        tracker.setStartPosition(0);
        tracker.setEndPosition(10_000);
        tracker.updateEncodeProgress(5_000_000);
        tracker.setAudioProgress(1f);
        assertEquals(List.of(0.25f, 0.75f), progress);
    }

    @Test
    public void modelCacheKeepsOneEntryPerModelAndSize() {
        ModelCache<String, String> cache = new ModelCache<>(10);
        cache.put("a.png", 10, 10, "small");
        cache.put("a.png", 20, 20, "large");
        assertEquals("small", cache.get("a.png", 10, 10));
        assertEquals("large", cache.get("a.png", 20, 20));
        assertNull(cache.get("a.png", 30, 30));
    }

    @Test
    public void logFileWriterAppendsTaggedLines() throws Exception {
        File dir = new File(app.getCacheDir(), "facelog");
        new LogFileWriter(dir.getPath(), 1024).writeLog("T", "hello");
        assertEquals(List.of("YYFace-T hello"), Files.readAllLines(new File(dir, "yyface.log").toPath()));
    }

    @Test
    public void bitmapSaverWritesTheImageAndSkipsAMissingOne() throws Exception {
        File file = new File(app.getCacheDir(), "b.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(BitmapSaver.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG));
        assertTrue(file.length() > 0);
        assertFalse(BitmapSaver.saveBitmap(null, file, Bitmap.CompressFormat.PNG));
    }

    static class Item implements PoolFactory.Poolable {
        final PoolStateHolder state = new PoolStateHolder();

        @Override
        public PoolStateHolder getStateHolder() {
            return state;
        }
    }

    @Test
    public void factoryPoolReusesReleasedObjectsAndMarksThem() {
        Pools.Pool<Item> pool = PoolFactory.createSynchronizedPoolable(2, Item::new);
        Item item = pool.acquire();
        pool.release(item);
        assertTrue(item.state.isReleased);
        assertSame(item, pool.acquire());
        item.state.throwIfRecycled();
    }

    static ByteSource source(ByteBuffer data) {
        return new ByteSource() {
            public int readInt(ByteBuffer buffer, long offset) {
                buffer.clear();
                return buffer.putInt(0, data.getInt((int) offset)).getInt(0);
            }

            public long readLong(ByteBuffer buffer, long offset) {
                buffer.clear();
                return buffer.putLong(0, data.getLong((int) offset)).getLong(0);
            }
        };
    }

    @Test
    public void tableEntriesReadTheirFieldsAtTheirOffsets() throws Exception {
        ByteBuffer data = ByteBuffer.allocate(160).order(ByteOrder.BIG_ENDIAN);
        data.putLong(32, 900L).putLong(40, 100L);
        data.putInt(64, 7).putLong(72, 11L).putLong(80, 12L).putLong(104, 13L);
        Extractor extractor = new Extractor() {
            public TrackInfo getTrack(int index) {
                return null;
            }

            public TimedRecord readSample(long maxDecodeTimeUs, int minimum) {
                return null;
            }

            public SeekPoint seekTo(long positionUs) {
                return null;
            }
        };
        extractor.ended = true;
        ChunkIndexEntry chunk = new ChunkIndexEntry(source(data), extractor, 0, 2);
        assertEquals(900L, chunk.endTime);
        assertEquals(100L, chunk.startTime);
        EntryLayout layout = new EntryLayout();
        layout.bigEndian = true;
        layout.offset = 16;
        layout.entrySize = 48;
        RecordEntry entry = new RecordEntry(source(data), layout, 1);
        assertEquals(7, entry.id);
        assertEquals(11L, entry.timestamp);
        assertEquals(12L, entry.checksum);
        assertEquals(13L, entry.length);
    }

    @Test
    public void canceledDialogMarksItsController() {
        MapDialogController controller = new MapDialogController();
        Dialog dialog = new Dialog(app);
        dialog.setOnCancelListener(new CancelFlagListener(controller));
        dialog.show();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.canceled);
    }

    @Test
    public void buttonClickReportsTheButtonIdToItsHolder() {
        ButtonHolder holder = new ButtonHolder();
        List<Integer> clicked = new ArrayList<>();
        holder.clickListener = (h, id) -> clicked.add(id);
        Button button = new Button(app);
        button.setId(42);
        button.setOnClickListener(new ButtonClickListener(holder, button));
        button.performClick();
        assertEquals(List.of(42), clicked);
    }

    static NetRequest request(String method, HttpRequestConfig config) {
        return new NetRequest() {
            public String getMethod() {
                return method;
            }

            public HttpRequestConfig getConfig() {
                return config;
            }
        };
    }

    @Test
    public void retryPolicyRetriesNeitherBadUrlsNorStreamedBodies() {
        RetryPolicy policy = new RetryPolicy(2);
        HttpRequestConfig streamed = new HttpRequestConfig();
        streamed.initStreamSource(new java.io.ByteArrayInputStream(new byte[1]), "image/png");
        assertTrue(policy.shouldRetry(new java.io.IOException(), 1, request("GET", null)));
        assertFalse(policy.shouldRetry(new java.net.MalformedURLException(), 1, request("GET", null)));
        assertFalse(policy.shouldRetry(new java.io.IOException(), 1, request("POST", streamed)));
        assertTrue(policy.shouldRetry(new java.io.IOException(), 1, request("POST", new HttpRequestConfig())));
        assertFalse(policy.shouldRetry(new java.io.IOException(), 3, request("GET", null)));
    }

    static class Job implements Runnable, PrioritizedTask {
        final Priority priority;
        final Runnable work;

        Job(Priority priority, Runnable work) {
            this.priority = priority;
            this.work = work;
        }

        public Priority getPriority() {
            return priority;
        }

        public void run() {
            work.run();
        }
    }

    @Test
    public void priorityExecutorRunsTheHigherPriorityWaitingTaskFirst() throws Exception {
        PriorityExecutor executor = new PriorityExecutor();
        executor.setPoolSize(1);
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        List<String> order = new java.util.concurrent.CopyOnWriteArrayList<>();
        executor.submit(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        executor.submit(new Job(Priority.LOW, () -> order.add("low")));
        executor.submit(new Job(Priority.HIGH, () -> order.add("high")));
        gate.countDown();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(List.of("high", "low"), order);
    }

    @Test
    public void requestCallbackFilterPassesKnownSourcesAndMarksUncachedOnes() {
        List<Integer> sources = new ArrayList<>();
        RequestCallbackFilter filter = new RequestCallbackFilter((r, source, cache) -> sources.add(source));
        filter.onRequestCallback(null, 1, false);
        filter.onRequestCallback(null, 0, false);
        filter.onRequestCallback(null, 0, true);
        filter.onRequestCallback(null, 5, true);
        assertEquals(List.of(1, -2, 0), sources);
    }

    @Test
    public void bitmapEncoderCompressesAndHandsTheBitmapBackToItsPool() {
        List<Bitmap> pool = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Resource<byte[]> bytes = new BitmapBytesEncoder(Bitmap.CompressFormat.PNG, 100)
                .transcode(new BitmapResource(bitmap, pool::add), new EncodeOptions());
        assertTrue(bytes.getSize() > 0);
        assertEquals(List.of(bitmap), pool);
    }
}
