/*
 * Plays queued PlayTasks one at a time through a single AudioPlayer. Tasks wait in an
 * insertion-ordered map keyed by task id, and enqueue and resumePlay call playNext. playNext
 * finishes any current session, takes the oldest task and wraps it in a PlaySession that the
 * player reports back to. Session callbacks hop onto AudioExecutor, finish the task once, release
 * the session and, after a result of 1 or an error, call playNext again, so the queue drains
 * itself. The paused flag blocks playNext, so stopping the current task while paused leaves the
 * rest queued until resumePlay.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPlayManager {
    /**
     * Waiting tasks in arrival order; every method here except hasPending reads or changes the map
     * only while holding its monitor. Enqueuing an id that is already waiting replaces the task
     * but keeps its place.
     */
    public final LinkedHashMap<Long, PlayTask> pendingTasks = new LinkedHashMap<>();
    public AudioPlayer player;
    /**
     * Session whose task is playing, or null when idle; enqueue starts playback only when this is
     * null.
     */
    public PlaySession currentPlay;
    /**
     * While true, playNext returns without starting anything.
     */
    public AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Receives player callbacks for one task and turns them into at most one finish or fail call
     * on that task, guarded by finished.
     */
    public class PlaySession implements PlayCallback {

        public PlayTask task;
        public int position;
        public AtomicBoolean finished = new AtomicBoolean(false);

        public PlaySession(@NonNull PlayTask task) {
            this.task = task;
        }

        @Override
        public void onStart() {
            // Captured once at start; reportProgress divides this fixed value by the current
            // duration each time it runs.
            position = AudioSessionManager.getInstance().getPosition();
            AudioExecutor.getInstance().execute(() -> notifyStart());
        }

        @Override
        public void onError(RecordException e) {
            // Progress is reported on the callback thread before the error is handled on
            // AudioExecutor.
            reportProgress();
            AudioExecutor.getInstance().execute(() -> handleError(e));
        }

        @Override
        public void onResult(int ret) {
            reportProgress();
            AudioExecutor.getInstance().execute(() -> handleResult(ret));
        }

        public final void reportProgress() {
            int total = AudioSessionManager.getInstance().getDuration();
            // Example: position 3000 and duration 12000 give 0.25. With a duration of 0 the float
            // division yields NaN or Infinity instead of throwing.
            float progress = position * 1.0f / total;
            AudioSessionManager.getInstance().setProgress(progress);
        }

        private void handleError(RecordException e) {
            if (finished.get()) {
                return;
            }
            finished.set(true);
            if (task != null) {
                task.fail(e);
            }
            release();
            requestNext(AudioPlayManager.this);
        }

        private void handleResult(int ret) {
            // A result of 1 on a source task asks the task for a source again; if one comes back
            // it plays in this same session and the task is not finished. This check runs before
            // the finished guard.
            if (ret == 1 && task instanceof AudioSourceTask) {
                AudioSourceTask.AudioSource source = ((AudioSourceTask) task).getSource();
                if (source != null) {
                    try {
                        startPlayFor(AudioPlayManager.this, this, source);
                        return;
                    } catch (RecordException e) {
                        // Routes the start failure through onError so the task is failed and the
                        // queue advances.
                        onError(e);
                        return;
                    }
                }
            }
            // Keeps a task from getting a second terminal call, for example when finishCurrent
            // delivers a result after an error already ended the session.
            if (finished.get()) {
                return;
            }
            finished.set(true);
            if (task != null) {
                task.finish(ret);
            }
            release();
            // Only a result of 1 advances the queue here; playNext and the stop methods pass 0 and
            // start the next task themselves where they need to.
            if (ret == 1) {
                requestNext(AudioPlayManager.this);
            }
        }

        private void notifyStart() {
            long playMode = task.getPlayMode();
            // Play mode 2 sets the tag_play state to false and mode 3 sets it to true; other modes
            // leave it unchanged.
            if (playMode == 2L) {
                AudioSessionManager.getInstance().setTagState("tag_play", false);
            } else if (playMode == 3L) {
                AudioSessionManager.getInstance().setTagState("tag_play", true);
            }
            if (task != null) {
                task.onStart();
            }
        }

        @NonNull
        public PlayTask getTask() {
            return task;
        }

        /**
         * Release the session
         */
        public final void release() {
            // Clears currentPlay only if it still points here, so a late release from an older
            // session does not drop a newer one.
            if (AudioPlayManager.getCurrentPlay(AudioPlayManager.this) == this) {
                AudioPlayManager.setCurrentPlay(AudioPlayManager.this, null);
            }
            reportProgress();
            AudioSessionManager.getInstance().removeTag("tag_play");
        }
    }

    public AudioPlayManager() {
        player = new AudioPlayer();
    }

    public static void startPlayFor(AudioPlayManager audioPlayManager, PlaySession session, AudioSourceTask.AudioSource source) throws RecordException {
        audioPlayManager.startPlayer(session, source);
    }

    public final void startPlayer(@NonNull PlaySession session, @NonNull AudioSourceTask.AudioSource source) throws RecordException {
        // Only source type 1 can be played; any other type fails with code -10 before the player
        // is touched.
        if (source.getType() != 1) {
            throw new RecordException(-10, "not support type: " + source.getType());
        }

        // The callback is set before play so the player's events reach this session; if play fails
        // it is detached again and the error is rethrown.
        player.setCallback(session);
        try {
            player.play(source.getPath(), 0.9f);
        } catch (RecordException e) {
            player.setCallback(null);
            throw e;
        }
    }

    public long enqueue(@NonNull PlayTask task) {
        synchronized (pendingTasks) {
            pendingTasks.put(task.getTaskId(), task);
        }
        // Starts playback only when idle; otherwise the task waits until a result of 1 or an error
        // on the current session calls playNext.
        if (currentPlay == null) {
            playNext();
        }
        return task.getTaskId();
    }

    public void resumePlay() {
        if (!paused.get()) {
            return;
        }
        paused.set(false);

        if (currentPlay != null) {
            player.resume();
        } else {
            playNext();
        }
    }

    public void pausePlay() {
        if (paused.get()) {
            return;
        }
        paused.set(true);
        // The player is paused only when it is playing or tasks are waiting; the flag is set
        // either way.
        if (hasPending()) {
            player.pause();
        }
    }

    public void stopAll() {
        List<PlayTask> interrupted;
        synchronized (pendingTasks) {
            // The queue is copied and cleared under the lock, and the tasks are finished
            // afterwards so their callbacks run without holding it.
            interrupted = new ArrayList<>(pendingTasks.values());
            pendingTasks.clear();
        }

        PlaySession session = currentPlay;
        if (session != null) {
            AudioLog.info("AudioPlayManager", "task " + session.getTask().getTaskId() + " interrupted by stopAllPlay.");
            // Result 0 does not advance the queue, and nothing is left queued to start anyway.
            finishCurrent(0);
        }

        if (!interrupted.isEmpty()) {
            for (PlayTask task : interrupted) {
                task.finish(0);
                AudioLog.info("AudioPlayManager", "task " + task.getTaskId() + " interrupted by stopAllPlay.");
            }
        }
    }

    public void stopByOwner(short ownerId) {
        List<PlayTask> interrupted;
        synchronized (pendingTasks) {
            // Keys are collected first and removed in a second pass, because removing from the map
            // while iterating its entry set would throw ConcurrentModificationException.
            List<Long> removeKeys = new ArrayList<>();
            for (Map.Entry<Long, PlayTask> entry : pendingTasks.entrySet()) {
                PlayTask task = entry.getValue();
                if (task == null) {
                    continue;
                }
                if (task.getOwnerId() == ownerId) {
                    removeKeys.add(task.getTaskId());
                }
            }
            if (!removeKeys.isEmpty()) {
                interrupted = new ArrayList<>();
                for (Long removeKey : removeKeys) {
                    PlayTask removed = pendingTasks.remove(removeKey);
                    interrupted.add(removed);
                }
            } else {
                interrupted = null;
            }
        }
        if (interrupted != null && !interrupted.isEmpty()) {
            for (PlayTask removed : interrupted) {
                removed.finish(0);
                AudioLog.info("AudioPlayManager", "task " + removed.getTaskId() + " interrupted by stopPlayWithOwnerId: " + ownerId);
            }
        }

        PlaySession session = currentPlay;
        if (session != null && session.getTask().getOwnerId() == ownerId) {
            AudioLog.info("AudioPlayManager", "task " + session.getTask().getTaskId() + " interrupted by stopPlayWithOwnerId: " + ownerId);
            finishCurrent(0);
            // The queue is restarted only when the current task itself was stopped; removing
            // queued tasks leaves a running task alone.
            playNext();
        }
    }

    public void stopById(long id) {
        synchronized (pendingTasks) {
            // A queued task is removed and finished with 0 here; the current session is checked
            // only when the id is not queued.
            PlayTask pushed = pendingTasks.remove(id);
            if (pushed != null) {
                pushed.finish(0);
                return;
            }
        }

        PlaySession session = currentPlay;
        if (session != null && session.getTask().getTaskId() == id) {
            finishCurrent(0);
            playNext();
        }
    }

    public final void playNext() {
        if (paused.get()) {
            return;
        }

        // Ends any session still current with result 0, which finishes its task without
        // re-entering playNext.
        finishCurrent(0);

        PlayTask task = null;
        synchronized (pendingTasks) {
            Iterator<Map.Entry<Long, PlayTask>> iterator = pendingTasks.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<Long, PlayTask> entry = iterator.next();
                if (entry != null) {
                    task = entry.getValue();
                    pendingTasks.remove(entry.getKey());
                }
            }
        }

        if (task == null) {
            return;
        }

        // Type 1 is played as a ByteStreamTask at the task's own volume, and type 2 as an
        // AudioSourceTask via startTask. Any other type fails with code -10 and the next task is
        // tried recursively.
        switch (task.getType()) {
            case 1:
                currentPlay = new PlaySession(task);
                player.setCallback(currentPlay);

                try {
                    player.play(((ByteStreamTask) task).getStream(), task.getVolume());
                } catch (RecordException e) {
                    player.setCallback(null);
                    // The session's error path fails the task, releases the session and calls
                    // playNext for the following task.
                    currentPlay.onError(e);
                }
                break;

            case 2:
                currentPlay = new PlaySession(task);
                startTask(currentPlay);
                break;

            default:
                task.fail(new RecordException(-10,
                        "not supported task type:" + task));
                playNext();
                break;
        }
    }

    public static PlaySession getCurrentPlay(AudioPlayManager audioPlayManager) {
        return audioPlayManager.currentPlay;
    }

    public static PlaySession setCurrentPlay(AudioPlayManager audioPlayManager, PlaySession playSession) {
        audioPlayManager.currentPlay = playSession;
        return playSession;
    }

    public static void requestNext(AudioPlayManager audioPlayManager) {
        audioPlayManager.playNext();
    }

    public final void startTask(@NonNull PlaySession session) {
        // Example: when getSource returns null the task is completed through onResult(1), so
        // handleResult asks again, finishes the task with 1 and moves to the next one.
        AudioSourceTask.AudioSource source = ((AudioSourceTask) session.getTask()).getSource();
        if (source != null) {
            try {
                startPlayer(session, source);
            } catch (RecordException e) {
                session.onError(e);
            }
        } else {
            session.onResult(1);
        }
    }

    public final void finishCurrent(int ret) {
        PlaySession session = currentPlay;
        // Detaching first means the session learns of the end only through the onResult call
        // below.
        currentPlay = null;
        player.setCallback(null);
        if (player.isPlaying()) {
            player.stop();
        }
        if (session != null) {
            // The result is passed in directly and takes the same handleResult path as a result
            // reported by the player.
            session.onResult(ret);
        }
    }

    public boolean hasPending() {
        // Reads the queue without its lock, so the answer can be stale if another thread changes
        // it at the same time.
        return player.isPlaying() || !pendingTasks.isEmpty();
    }

    public void stopCurrent(int ret) {
        PlaySession session = currentPlay;
        if (session != null) {
            AudioLog.info("AudioPlayManager", "task " + session.getTask().getTaskId() + " interrupted by stopCurrentPlay.");
            finishCurrent(ret);
            // A result of 1 advances the queue from the session's result handler.
            if (ret == 1) {
                return;
            }
        }
        // While paused this playNext returns at once, so the stopped task ends and the rest stay
        // queued.
        playNext();
    }
}
