package unnamed;

import com.valdevia.android.record.api.AmrSupporter;
import com.valdevia.android.record.api.IAudioRecordTask;
import com.valdevia.android.record.api.IRecordService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's continuous recording: AudioRecorder encodes 8 kHz AMR and hands it to AmrFileConsumer,
 * which appends it in segments of up to 8000 bytes to a file under the record folder and feeds the
 * record tasks taken from it. The segments are cut by SegmentBuffer, the frame consumer.
 */
@RouterService(interfaces = IRecordService.class, singleton = true)
public class RecordServiceImpl implements IRecordService {
    public final AmrFileConsumer consumer;
    public final List<AudioRecordCallback> callbacks = new CopyOnWriteArrayList<>();
    public AudioRecorder recorder;

    public RecordServiceImpl(AppContext appContext) {
        consumer = new AmrFileConsumer(appContext);
        consumer.setSegmentConsumer(new SegmentBuffer());
    }

    public synchronized void startRecord() throws RecordException {
        if (recorder != null) {
            return;
        }
        AudioRecorder amrRecorder = new AudioRecorder();
        amrRecorder.setSampleRate(8000);
        amrRecorder.setEncoder(new AmrEncoder());
        amrRecorder.setOutput(new ConsumerOutput());
        amrRecorder.prepare();
        amrRecorder.start7();
        recorder = amrRecorder;
        String dir = AmrFileConsumer.getTempDir(consumer.context);
        for (AudioRecordCallback callback : callbacks) {
            callback.onAudioRecordStart(dir);
        }
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        recorder.release();
        recorder = null;
        String dir = AmrFileConsumer.getTempDir(consumer.context);
        for (AudioRecordCallback callback : callbacks) {
            callback.onAudioRecordStop(dir);
        }
    }

    @Override
    public void registerAudioRecordLifecycleCallback(AudioRecordCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public synchronized boolean isRecording() {
        return recorder != null;
    }

    @Override
    public void addAmrAudioRecordTask(IAudioRecordTask task) {
        consumer.addTask(task);
    }

    @Override
    public void stopAmrAudioRecordTask(long taskId) {
        consumer.stopTask(taskId);
    }

    @Override
    public void cancelAmrAudioRecordTask(long taskId) {
        consumer.cancelTask(taskId);
    }

    /**
     * Collects the frames of the segment being cut; each one is also fed to the consumer.
     */
    public class SegmentBuffer implements AmrSupporter.AjxConsumer {
        public final ByteArrayOutputStream segment = new ByteArrayOutputStream();

        @Override
        public synchronized void onAmrFeed(byte[] buf, int size) {
            segment.write(buf, 0, size);
        }

        @Override
        public synchronized byte[] getSegmentAmrData() {
            byte[] data = segment.toByteArray();
            segment.reset();
            return data;
        }
    }

    /**
     * The recorder's output: the AMR goes to the frame consumer and then the file consumer, which
     * runs from open to close.
     */
    public class ConsumerOutput implements RecordOutput {
        public long openTime;
        public long bytes;

        @Override
        public void open() {
            openTime = System.currentTimeMillis();
            consumer.start();
        }

        @Override
        public void write(byte[] data, int length) {
            if (length <= 0) {
                return;
            }
            consumer.onAmrFeed(data, length);
            consumer.segmentConsumer.onAmrFeed(data, length);
            bytes += length;
        }

        @Override
        public void close() {
            consumer.stop();
        }

        @Override
        public RecordResult getResult() {
            return bytes == 0 ? null : new RecordResult(AmrFileConsumer.getTempDir(consumer.context),
                    System.currentTimeMillis() - openTime);
        }
    }
}
