/*
 * Coordinates audio recording and playback, with one recording in progress at a time. Record
 * requests go to the IRecordService while it reports recording; otherwise they run on
 * AudioExecutor, where startRecord builds an AMR recorder, wraps it in a RecordSession and pauses
 * playback through the AudioPlayManager. The session turns recorder events into one terminal call
 * on the task and, on release, resumes playback and clears currentRecord. Play requests are posted
 * to AudioExecutor and handed to the play manager, while AudioFocusHandler stops or resumes both
 * sides on focus events.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdevia.android.record.api.IRecordService;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioService implements AudioController {

    private static final String TAG = "AudioService";
    /**
     * Created by the first getInstance call through a plain null check with no locking.
     */
    public static AudioService instance;

    /**
     * Session of the recording in progress, or null; startRecord compares new tasks against it and
     * releaseRecord clears it.
     */
    public RecordSession currentRecord;
    public AudioSessionManager audioManager;
    public AudioPlayManager playManager;
    public AudioFocusHandler focusHandler = new AudioFocusHandler();

    public static AudioService getInstance() {
        if (instance == null) {
            instance = new AudioService();
        }
        return instance;
    }

    public AudioService() {
        audioManager = AudioSessionManager.getInstance();
        audioManager.addFocusListener(focusHandler);

        playManager = new AudioPlayManager();

        AudioUtils.init();

        // When the record service starts its own recording, the local recording is stopped with
        // code 5.
        ServiceLocator.getService(IRecordService.class).registerAudioRecordLifecycleCallback(new AudioRecordCallback() {
            @Override
            public void onAudioRecordStart(String path) {
                sendRecordCommand(5);
            }

            @Override
            public void onAudioRecordStop(String path) {
            }
        });
    }

    @Override
    public long submitRecord(@NonNull AudioRecordTask task) {
        synchronized (this) {
            // While the record service is recording, the task is handed to it wrapped as an
            // AmrRecordTask; otherwise it starts on AudioExecutor. The id is returned in both
            // cases, before recording starts.
            if (ServiceLocator.getService(IRecordService.class).isRecording()) {
                ServiceLocator.getService(IRecordService.class).addAmrAudioRecordTask(new AmrRecordTask(task));
            } else {
                AudioExecutor.getInstance().execute(() -> startRecord(task));
            }
            return task.getTaskId();
        }
    }

    public final void startRecord(@NonNull AudioRecordTask task) {
        // Rejected with -11 while a focus error of 1 or 2 has paused recording.
        if (focusHandler.isRecordPaused()) {
            RecordException e = new RecordException(-11, "busy，in phone calling");
            AudioLog.error(TAG, e.toString());
            task.onProgress(e);
            return;
        }

        RecordSession lastRecord = currentRecord;
        if (lastRecord != null) {
            // A new task needs a strictly higher getRetryLimit than the running one. Example: with
            // 2 running, a new task with 2 is rejected with -11, while one with 3 stops the
            // running recorder with code 5 and takes over.
            if (task.getRetryLimit() <= lastRecord.getTask().getRetryLimit()) {
                RecordException e = new RecordException(-11, "busy，higher record task is running.");
                AudioLog.error(TAG, e.toString());
                task.onProgress(e);
                return;
            }
            sendRecordCommand(5);
        }

        AudioRecorder recorder;
        try {
            recorder = createRecorder(task);
        } catch (RecordException e) {
            task.onProgress(e);
            return;
        }

        currentRecord = new RecordSession(task, recorder);
        // The session becomes the recorder's listener before prepare so start, finish and error
        // events all reach it.
        recorder.setListener(currentRecord);

        // Playback is paused and its current task stopped before the recorder starts.
        prepareRecord();

        try {
            recorder.prepare();
            recorder.start7();
        } catch (RecordException e) {
            // The failure goes through the session, so the task gets onProgress and releaseRecord
            // resumes playback.
            recorder.release();
            currentRecord.onProgress(e);
        }
    }

    public final AudioRecorder createRecorder(@NonNull AudioRecordTask task) throws RecordException {
        AudioRecorder recorder = new AudioRecorder();

        // getRepeatCount must be 1, which selects the AMR encoder; any other value fails with -10.
        // The sample rate is then fixed at 8000.
        if (task.getRepeatCount() == 1) {
            recorder.setEncoder(new AmrEncoder());
        } else {
            throw new RecordException(-10, "not support encodeType: " + task.getRepeatCount());
        }

        recorder.setSampleRate(8000);

        // getPriority must be 1, otherwise creation fails with -10.
        if (task.getPriority() != 1) {
            throw new RecordException(-10, "not support output format: " + task.getPriority());
        }

        String outputPath = task.getAudioPath();
        // Example: task id 42 with an empty path writes to AudioUtils.getFileName("42") followed
        // by ".amr".
        if (TextUtils.isEmpty(outputPath)) {
            outputPath =
                    AudioUtils.getFileName(String.valueOf(task.getTaskId())) + ".amr";
        }
        FileAudioOutput output = new FileAudioOutput(outputPath);
        recorder.setOutput(output);
        return recorder;
    }

    public final void prepareRecord() {
        AudioSessionManager.getInstance().setTagState("tag_record", false);
        // pausePlay runs first so the playNext inside stopCurrent returns at once: the playing
        // task ends with 4 and queued tasks wait until releaseRecord resumes playback.
        playManager.pausePlay();
        playManager.stopCurrent(4);
    }

    public final void releaseRecord() {
        AudioSessionManager.getInstance().removeTag("tag_record");
        // Playback resumes only if a recording was registered; currentRecord is cleared in either
        // case.
        if (currentRecord != null) {
            playManager.resumePlay();
        }
        currentRecord = null;
    }

    @Override
    public void stopRecord(long taskId) {
        synchronized (this) {
            if (ServiceLocator.getService(IRecordService.class).isRecording()) {
                ServiceLocator.getService(IRecordService.class).stopAmrAudioRecordTask(taskId);
            } else {
                AudioExecutor.getInstance().execute(() -> stopRecordTask(taskId));
            }
        }
    }

    private void stopRecordTask(long taskId) {
        RecordSession session = currentRecord;
        if (session == null) {
            return;
        }
        AudioRecordTask task = session.getTask();
        // Ignores ids that do not match the current recording, including stop requests that arrive
        // after it ended.
        if (task == null || task.getTaskId() != taskId) {
            return;
        }

        AudioRecorder recorder = session.getRecorder();
        try {
            // A failed stop is only logged; the recorder and the session are released anyway.
            recorder.stop();
        } catch (RecordException e) {
            AudioLog.error(TAG, "stopRecord: " + e.toString());
        }
        recorder.release();
        session.release();
    }

    @Override
    public void cancelRecord(long taskId) {
        if (ServiceLocator.getService(IRecordService.class).isRecording()) {
            ServiceLocator.getService(IRecordService.class).cancelAmrAudioRecordTask(taskId);
        } else {
            AudioExecutor.getInstance().execute(() -> cancelRecordTask(taskId));
        }
    }

    private void cancelRecordTask(long taskId) {
        RecordSession session = currentRecord;
        if (session == null) {
            return;
        }
        AudioRecordTask task = session.getTask();
        if (task == null || task.getTaskId() != taskId) {
            return;
        }

        AudioRecorder recorder = session.getRecorder();
        try {
            // Code 2 is passed to stopRecording; errors are logged, and the recorder and session
            // are released as in stopRecordTask.
            recorder.stopRecording(2);
        } catch (RecordException e) {
            AudioLog.error(TAG, "cancelRecord: " + e.toString());
        }
        recorder.release();
        session.release();
    }

    @Override
    public long playAudio(PlayTask task) {
        // Playback calls are posted to AudioExecutor and return the task id at once, before the
        // task is queued.
        AudioExecutor.getInstance().execute(() -> startPlayTask(task));
        return task.getTaskId();
    }

    @Override
    public void stopPlay(long taskId) {
        AudioExecutor.getInstance().execute(() -> stopPlayTask(taskId));
    }

    private void startPlayTask(PlayTask task) {
        playManager.enqueue(task);
    }

    private void stopPlayTask(long taskId) {
        playManager.stopById(taskId);
    }

    private void stopAllPlays() {
        playManager.stopAll();
    }

    @Override
    public void stopPlayWithOwner(short ownerId) {
        AudioExecutor.getInstance().execute(() -> stopPlayByOwner(ownerId));
    }

    @Override
    public void stopAllPlayback() {
        // stop all
        AudioExecutor.getInstance().execute(() -> stopAllPlays());
    }

    private void stopPlayByOwner(short ownerId) {
        playManager.stopByOwner(ownerId);
    }

    /**
     * Stops the current recording with the given code: 5 on preemption, 4 on focus change -1 or 2,
     * and 3 on focus error 1 or 2. Does nothing without a recording; if stopping fails, the error
     * is reported and the session released.
     */
    public void sendRecordCommand(int errcode) {
        RecordSession lastRecord = currentRecord;
        if (lastRecord == null) {
            return;
        }

        AudioRecorder recorder = lastRecord.getRecorder();
        try {
            recorder.stopRecording(errcode);
            recorder.release();
        } catch (RecordException e) {
            lastRecord.onProgress(e);
            lastRecord.release();
        }
    }

    public static void releaseRecordOf(AudioService audioService) {
        audioService.releaseRecord();
    }

    public static AudioPlayManager getPlayManager(AudioService audioService) {
        return audioService.playManager;
    }

    /**
     * Listener for one recording that turns recorder events into a single terminal call on its
     * task, guarded by finished, and releases the service's record state once, guarded by
     * released.
     */
    public class RecordSession implements FaceVerifyListener {
        public AudioRecordTask task;
        public AudioRecorder recorder;
        public AtomicBoolean finished = new AtomicBoolean(false);
        public AtomicBoolean released = new AtomicBoolean(false);

        /**
         * Stops recording with code 1 once the task's timeout elapses; scheduled from onStart and
         * cancelled on finish or error.
         */
        public Runnable timeoutTask = new Runnable() {

            @Override
            public void run() {
                try {
                    recorder.stopRecording(1);
                    recorder.release();
                } catch (RecordException e) {
                    AudioLog.error(TAG, "stopRecord: " + e.toString());
                    recorder.release();
                    RecordSession.this.onProgress(e);
                }
            }
        };

        public RecordSession(@NonNull AudioRecordTask task, @NonNull AudioRecorder recorder) {
            this.task = task;
            this.recorder = recorder;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish(MediaInfo info) {
            AudioExecutor.getInstance().cancel(timeoutTask);
            AudioExecutor.getInstance().execute(() -> finish(info));
        }

        @Override
        public void onProgress(RecordException e) {
            // onProgress is the error path here: the timeout is cancelled and failWith runs on
            // AudioExecutor.
            AudioExecutor.getInstance().cancel(timeoutTask);
            AudioExecutor.getInstance().execute(() -> failWith(e));
        }

        @Override
        public void onStart() {
            long timeout = task.getTimeoutMs();
            // A timeout of 0 or less schedules no automatic stop.
            if (timeout > 0) {
                AudioExecutor.getInstance().executeDelayed(timeoutTask, timeout);
            }
            AudioExecutor.getInstance().execute(() -> notifyStart());
        }

        private void finish(MediaInfo info) {
            if (finished.get()) {
                return;
            }
            finished.set(true);
            // MediaInfo of kind 2 reports a cancel to the task; any other kind, or null info, goes
            // to onFinish.
            if (info != null && info.getKind() == 2) {
                task.onCancel();
            } else {
                task.onFinish(info);
            }
            release();
        }

        private void notifyStart() {
            task.onStart();
        }

        private void failWith(RecordException e) {
            if (finished.get()) {
                return;
            }
            finished.set(true);
            task.onProgress(e);
            release();
        }

        public void release() {
            if (released.get()) {
                return;
            }
            released.set(true);
            // Only the session still registered as current releases the service, so an older
            // finished session cannot resume playback under a newer recording.
            if (currentRecord == this) {
                AudioService.releaseRecordOf(AudioService.this);
            }
        }

        public AudioRecorder getRecorder() {
            return recorder;
        }

        public AudioRecordTask getTask() {
            return task;
        }
    }

    /**
     * Maps focus events onto play and record pauses; playPaused and recordPaused remember what
     * this handler paused so that only a matching event resumes playback.
     */
    public class AudioFocusHandler implements AudioSessionManager.AudioFocusListener {

        public AtomicBoolean playPaused = new AtomicBoolean(false);
        public AtomicBoolean recordPaused = new AtomicBoolean(false);

        @Override
        public void onFocusChange(int code) {
            // Codes -1 and 2 pause playback, code 1 resumes it only if this handler paused it, and
            // other codes are ignored.
            switch (code) {
                case -1:
                case 2:
                    AudioExecutor.getInstance().execute(() -> markPlayPaused());
                    break;
                case 1:
                    AudioExecutor.getInstance().execute(() -> resumePlayIfPaused());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFocusError(int code, String message) {
            // Error code 0 lifts a record pause, while codes 1 and 2 set it, which also stops
            // playback and recording.
            switch (code) {
                case 0:
                    AudioExecutor.getInstance().execute(() -> resumeRecordIfPaused());
                    break;
                case 1:
                case 2:
                    AudioExecutor.getInstance().execute(() -> markRecordPaused());
                    break;
                default:
                    break;
            }
        }

        private void markPlayPaused() {
            playPaused.set(true);
            pausePlayAndRecord();
        }

        public final void pausePlayAndRecord() {
            AudioService.getPlayManager(AudioService.this).pausePlay();
            // The current play task ends with 3 and any recording is stopped with 4; because
            // pausePlay runs first, the queue does not advance.
            AudioService.getPlayManager(AudioService.this).stopCurrent(3);
            sendRecordCommand(4);
        }

        private void resumePlayIfPaused() {
            if (playPaused.get()) {
                playPaused.set(false);
                resumePlayback();
            }
        }

        public final void resumePlayback() {
            AudioService.getPlayManager(AudioService.this).resumePlay();
        }

        private void markRecordPaused() {
            recordPaused.set(true);
            pauseRecording();
        }

        public final void pauseRecording() {
            AudioService.getPlayManager(AudioService.this).pausePlay();
            // Same steps as pausePlayAndRecord, but with code 2 for playback and code 3 for
            // recording.
            AudioService.getPlayManager(AudioService.this).stopCurrent(2);
            sendRecordCommand(3);
        }


        public boolean isRecordPaused() {
            return recordPaused.get();
        }

        private void resumeRecordIfPaused() {
            if (recordPaused.get()) {
                // Also clears playPaused, so a later focus change of 1 does not resume playback a
                // second time.
                playPaused.set(false);
                resumePlaybackAfterRecord();
                recordPaused.set(false);
            }
        }

        public final void resumePlaybackAfterRecord() {
            AudioService.getPlayManager(AudioService.this).resumePlay();
        }
    }
}
