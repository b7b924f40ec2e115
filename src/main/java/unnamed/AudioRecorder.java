/*
 * Records mono 16-bit PCM audio on its own thread, passes each buffer through an AudioEncoder and
 * writes the encoded bytes to a RecordOutput, reporting start, errors and completion to a
 * FaceVerifyListener. A synchronized state machine gates the public calls: prepare runs only from
 * NEW, start7 only from PREPARE or STOP, stopRecording only while RECORDING, and release works
 * from any state. The record thread shares the state, recordThread and stopReason fields with
 * these calls. It keeps reading only while state is RECORDING and recordThread is still that
 * thread, so either a stop or a newer start ends its loop.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioRecorder {

    /**
     * Read only by prepare, so changing it afterwards does not affect an AudioRecord that already
     * exists.
     */
    public int sampleRate = 16000;
    public volatile AudioRecord audioRecord;
    /**
     * Volatile so the record thread sees changes made by the synchronized control methods.
     */
    public volatile RecordState state = RecordState.NEW;
    public RecordOutput output;
    public AudioEncoder encoder;
    /**
     * The identity of this thread is what isActiveTask checks, so replacing it in start7 makes any
     * older record thread leave its loop.
     */
    public Thread recordThread;
    public FaceVerifyListener listener;
    /**
     * Holds -1 until a stop is requested; stop() stores 0, start7 resets it to -1, and
     * notifyComplete copies the value into the result.
     */
    public final AtomicInteger stopReason = new AtomicInteger(-1);

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setOutput(RecordOutput output) {
        this.output = output;
    }

    public void setEncoder(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    public void setListener(FaceVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Allowed only from NEW, so it succeeds at most once per instance. Throws code -3 when neither
     * audio source yields an initialized AudioRecord.
     */
    public synchronized void prepare() throws RecordException {
        AudioLog.info("AudioRecorder", "prepare.");
        if (state != RecordState.NEW) {
            RecordException exception = new RecordException(-3,
                    "prepare fail, error state: " + state.name());
            AudioLog.warn("AudioRecorder", exception.toString());
            throw exception;
        }
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioLog.info("AudioRecorder", "Record min buffer size: " + minSize);
        // 选择比minsize大一些的值
        int bufferSize = Math.max(minSize * 4, 4096);
        try {
            // Construction errors are only logged, so the microphone fallback below still gets its
            // chance.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                    sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Exception e) {
            AudioLog.error("AudioRecorder", "Create AudioRecord error: " + e.getMessage());
        }
        try {
            // Falls back to the plain microphone source when the camcorder source threw or stayed
            // uninitialized, releasing the failed instance before replacing it.
            if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
        } catch (Exception e) {
            AudioLog.error("AudioRecorder", "Try create AudioRecord error: " + e.getMessage());
        }
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            state = RecordState.PREPARE;
            AudioLog.info("AudioRecorder", "create AudioRecord success.");
        } else {
            if (audioRecord != null) {
                AudioLog.error("AudioRecorder", "create AudioRecord fail, state：" + audioRecord.getState());
                audioRecord.release();
                audioRecord = null;
            }
            throw new RecordException(-3, "create AudioRecord fail.");
        }
        AudioRecordLog.log("AudioRecord prepare", "RecordState:" + state.name());
    }

    /**
     * Also allowed from STOP, so a stopped recorder restarts on the same AudioRecord. An older
     * thread exits because recordThread no longer refers to it, not because of the interrupt.
     */
    public synchronized void start7() throws RecordException {
        AudioLog.info("AudioRecorder", "start.");
        if (state != RecordState.PREPARE && state != RecordState.STOP) {
            RecordException exception = new RecordException(-3,
                    "start fail, illegal state: " + state.name());
            AudioLog.warn("AudioRecorder", exception.toString());
            throw exception;
        }
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
        state = RecordState.RECORDING;
        stopReason.set(-1);
        recordThread = new Thread(new RecordTask(), "Record-Thread");
        recordThread.start();
        AudioRecordLog.log("AudioRecord start", "RecordState:" + state.name());
    }

    public synchronized void stop() throws RecordException {
        stopRecording(0);
    }

    /**
     * The state is set before the hardware stops, so the record loop's isActiveTask check fails.
     * That thread then closes the output and reports the result. Errors from AudioRecord.stop are
     * logged, not thrown.
     */
    public synchronized void stopRecording(int reason) throws RecordException {
        AudioLog.info("AudioRecorder", "stop, reason: " + reason);
        if (state != RecordState.RECORDING) {
            RecordException exception = new RecordException(-3,
                    "stop fail, illegal state: " + state.name());
            AudioLog.warn("AudioRecorder", exception.toString());
            throw exception;
        }
        stopReason.set(reason);
        state = RecordState.STOP;
        try {
            audioRecord.stop();
        } catch (Exception e) {
            AudioLog.error("AudioRecorder", "stop error: " + e.getMessage());
        }
        AudioRecordLog.log("AudioRecord stop", "RecordState:" + state.name());
    }

    /**
     * Never throws. After this the state is RELEASE, which prepare, start7 and stopRecording all
     * reject, so the instance cannot record again.
     */
    public synchronized void release() {
        AudioLog.info("AudioRecorder", "release.");
        if (state == RecordState.RECORDING) {
            try {
                stop();
            } catch (RecordException e) {
                AudioLog.error("AudioRecorder", "release error: " + e);
            }
        }
        state = RecordState.RELEASE;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        AudioRecordLog.log("AudioRecord release", "RecordState:" + state.name());
    }

    public final void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
        AudioLog.info("AudioRecorder", "record start.");
    }

    /**
     * Passes the exception to the listener through its onProgress callback.
     */
    public final void notifyError(RecordException exception) {
        if (listener != null) {
            listener.onProgress(exception);
        }
        AudioLog.error("AudioRecorder", "record fail: " + exception.toString());
    }

    /**
     * A null result or one whose duration is 0 or less is reported as error -9 instead of reaching
     * onFinish.
     */
    public final void notifyComplete(RecordResult result) {
        if (result == null || result.getDuration() <= 0) {
            RecordException exception = new RecordException(-9, "result error, result: " +
                    result + ", duration: " + (result != null ? result.getDuration() : 0L));
            notifyError(exception);
            return;
        }
        result.setStopReason(stopReason.get());
        if (listener != null) {
            listener.onFinish(result);
        }
        AudioLog.info("AudioRecorder", "record complete: " + result);
    }

    /**
     * A thread left over from an earlier start fails the identity test even while the state is
     * RECORDING.
     */
    private synchronized boolean isActiveTask() {
        return state == RecordState.RECORDING && recordThread == Thread.currentThread();
    }

    /**
     * Acts only while this thread is still the active one, so it never undoes a stop or a newer
     * start made by another thread in the meantime.
     */
    private synchronized void abortRecording(AudioRecord record) {
        if (isActiveTask()) {
            record.stop();
            state = RecordState.PREPARE;
        }
    }

    public enum RecordState {

        /**
         * 初始状态
         */
        NEW,
        /**
         * 已经准备好
         */
        PREPARE,
        /**
         * 正在录音
         */
        RECORDING,
        /**
         * 录音停止
         */
        STOP,
        /**
         * 已经释放
         */
        RELEASE

    }

    /**
     * Reads audioRecord, output and encoder once at thread start, so setters called during a
     * recording do not affect the running task.
     */
    public class RecordTask implements Runnable {

        @Override
        public void run() {
            AudioRecord audioRecord = AudioRecorder.this.audioRecord;
            // 判断状态
            if (state != RecordState.RECORDING || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                RecordException exception = new RecordException(-3,
                        "Record task error: illegal state: " + state.name());
                notifyError(exception);
                return;
            }
            RecordOutput output = AudioRecorder.this.output;
            if (output == null) {
                RecordException exception = new RecordException(-2,
                        "Record task error: output can not be null.");
                notifyError(exception);
                return;
            }
            AudioEncoder encoder = AudioRecorder.this.encoder;
            if (encoder == null) {
                encoder = new DefaultEncoder();
            }
            // 启动录音
            audioRecord.startRecording();
            // startRecording reports failure only through the recording state. On failure the
            // state returns to PREPARE, so start7 can be called again.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                RecordException exception = new RecordException(-3,
                        "Record task error: start Record Error: illegal state: " + audioRecord.getRecordingState());
                audioRecord.stop();
                synchronized (AudioRecorder.this) {
                    state = RecordState.PREPARE;
                }
                notifyError(exception);
                return;
            }
            // 成功打开
            notifyStart();
            // The output opens only after onStart has been sent, so an open failure reaches the
            // listener as an error following onStart.
            try {
                output.open();
            } catch (IOException e) {
                RecordException exception = new RecordException(-9,
                        "Record task error: output open error: " + e.getMessage());
                abortRecording(audioRecord);
                notifyError(exception);
                return;
            }
            // The encoder is initialized before its buffer is fetched. That one buffer is then
            // reused for every read.
            encoder.init();
            // start read buffer task
            AudioEncoder.EncodeBuffer encodeBuffer = encoder.getBuffer();
            while (isActiveTask()) {
                int readSize = 0;
                // Type 1 buffers are filled as 16-bit shorts and all other types as bytes. In both
                // cases size is the largest count read at once.
                if (encodeBuffer.type == 1) {
                    readSize = audioRecord.read(encodeBuffer.shorts, 0, encodeBuffer.size);
                } else {
                    readSize = audioRecord.read(encodeBuffer.bytes, 0, encodeBuffer.size);
                }
                // A negative value is an AudioRecord error code. After a stop the loop ends as
                // usual; during a recording the error ends it, as a failed write does.
                if (readSize < 0) {
                    AudioLog.info("AudioRecorder", "Record task error: read buf error: " + readSize);
                    if (isActiveTask()) {
                        abortRecording(audioRecord);
                        output.close();
                        notifyError(new RecordException(-9, "Record task error: read buf error: " + readSize));
                        return;
                    }
                    continue;
                }
                // length tells the encoder how much of the reused buffer is valid, and a fresh
                // dest array is allocated for each read.
                encodeBuffer.length = readSize;
                byte[] dest = new byte[readSize];
                int writeSize = encoder.encode(encodeBuffer, dest);
                try {
                    output.write(dest, writeSize);
                } catch (IOException e) {
                    AudioLog.info("AudioRecorder", "Record task error: write encode buf error: " +
                            e.getMessage());
                    abortRecording(audioRecord);
                    output.close();
                    notifyError(new RecordException(-9,
                            "Record task error: write encode buf error: " + e.getMessage()));
                    return;
                }
            }
            // Reached only after a stop or a newer start ended the loop. Closing the output before
            // getResult lets the result be checked by notifyComplete.
            output.close();
            RecordResult result = output.getResult();
            notifyComplete(result);
        }

    }

}
