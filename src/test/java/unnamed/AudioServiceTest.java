package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;

import com.valdevia.android.record.api.IRecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Recording and playback through AudioService, and the record service's AMR segments, with the
 * microphone and the media player shadowed.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // A microphone that gives a rising tone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i * 200);
                }
                return sizeInShorts;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    class Listener implements FaceVerifyListener {
        MediaInfo result;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(RecordException e) {
            events.add("error " + e);
        }

        @Override
        public void onFinish(MediaInfo info) {
            result = info;
            events.add("finish");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    @Test
    public void aRecordingIsWrittenToAFileAndPlayedBack() throws Exception {
        AudioService service = AudioService.getInstance();
        Listener listener = new Listener();
        AudioRecordTask task = new AudioRecordTask((short) 1, listener);
        service.submitRecord(task);
        waitFor(() -> events.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        service.stopRecord(task.getTaskId());
        waitFor(() -> events.contains("finish"));

        File file = new File(listener.result.getFilePath());
        assertTrue(file.getName().endsWith(".amr"));
        byte[] amr = Files.readAllBytes(file.toPath());
        assertArrayEquals(AmrEncoder.HEADER, Arrays.copyOf(amr, 6));
        assertEquals(0, (amr.length - 6) % 32);
        assertTrue(listener.result.getDuration() > 0);

        service.playAudio(new AudioSourceTask((short) 7, new AudioSourceTask.AudioSource(1, file.getPath())) {
            @Override
            public void onStart() {
                events.add("play");
            }

            @Override
            public void fail(RecordException e) {
                events.add("play error " + e);
            }

            @Override
            public void finish(int ret) {
                events.add("played " + ret);
            }
        });
        waitFor(() -> events.contains("played 1"));
        assertEquals(List.of("start", "finish", "play", "played 1"), events);
    }

    @Test
    public void aMicrophoneThatStopsWorkingEndsTheRecordWithAnError() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return AudioRecord.ERROR_DEAD_OBJECT;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        AudioService.getInstance().submitRecord(new AudioRecordTask((short) 1, new Listener()));
        waitFor(() -> events.size() == 2);
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("error RecordException{code=-9"));
    }

    @Test
    public void amrSegmentsAreWrittenWhileRecording() throws Exception {
        RecordServiceImpl record = (RecordServiceImpl) ServiceLocator.getService(IRecordService.class);
        record.startRecord();
        File dir = new File(AmrFileConsumer.getTempDir(record.consumer.context));
        waitFor(() -> {
            File[] segments = dir.listFiles((d, name) -> name.endsWith("_0.temp"));
            return segments != null && segments.length == 1 && segments[0].length() > 8000;
        });
        record.stopRecord();
        // The file holds every segment in turn: whole AMR frames, after the header of the first one.
        byte[] segment = Files.readAllBytes(dir.listFiles()[0].toPath());
        int from = segment[0] == '#' ? AmrEncoder.HEADER.length : 0;
        assertEquals(0, (segment.length - from) % 32);
        for (int i = from; i < segment.length; i += 32) {
            assertEquals(0x3C, segment[i]);
        }
    }

    @Test
    public void aRecordOfNoHigherPriorityIsRefusedWhileOneRuns() throws Exception {
        AudioService service = AudioService.getInstance();
        AudioRecordTask running = new AudioRecordTask((short) 1, new Listener());
        service.submitRecord(running);
        waitFor(() -> events.contains("start"));
        service.submitRecord(new AudioRecordTask((short) 1, new Listener()));
        waitFor(() -> events.size() == 2);
        assertTrue(events.get(1).startsWith("error RecordException{code=-11"));
        service.cancelRecord(running.getTaskId());
        waitFor(() -> events.contains("cancel"));
    }

    @Test
    public void whileTheRecordServiceRecordsARecordIsTakenFromItsStream() throws Exception {
        RecordServiceImpl record = (RecordServiceImpl) ServiceLocator.getService(IRecordService.class);
        record.startRecord();
        Listener listener = new Listener();
        AudioRecordTask task = new AudioRecordTask((short) 1, listener);
        AudioService.getInstance().submitRecord(task);
        waitFor(() -> events.contains("start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AudioService.getInstance().stopRecord(task.getTaskId());
        waitFor(() -> events.contains("finish"));
        record.stopRecord();

        byte[] amr = Files.readAllBytes(new File(listener.result.getFilePath()).toPath());
        assertArrayEquals(AmrEncoder.HEADER, Arrays.copyOf(amr, 6));
        assertEquals(0, (amr.length - 6) % 32);
    }
}
