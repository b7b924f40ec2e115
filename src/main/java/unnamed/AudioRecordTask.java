/*
 * Describes one audio recording task and passes its recording events on to registered
 * FaceVerifyListeners. The constructor takes a new id from generateTaskId, stores the type, then
 * registers an optional first listener. onStart, onFinish, onProgress and onCancel each return at
 * once when no listener is registered, and otherwise forward the call to every listener. The
 * copy-on-write set lets listeners be added while an event is being delivered, because each loop
 * walks a snapshot.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public class AudioRecordTask extends AudioTask implements FaceVerifyListener {
    public int retryLimit;
    public String audioPath;
    /**
     * 60 * 1000 = 60000 ms, kept until setTimeoutMs replaces it.
     */
    public long timeoutMs = 60 * 1000;//默认超时时间是1分钟
    public int priority = 1;
    public int repeatCount = 1;
    /**
     * Set semantics reject a listener that is already present, so duplicates are dropped and
     * addListener returns false.
     */
    public CopyOnWriteArraySet<FaceVerifyListener> listeners = new CopyOnWriteArraySet<>();

    public AudioRecordTask(short type) {
        this(type, null);
    }

    public AudioRecordTask(short type, FaceVerifyListener listener) {
        taskId = generateTaskId();
        this.type = type;
        addListener(listener);

    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getRetryLimit() {
        return this.retryLimit;
    }

    @Override
    public void onStart() {
        if (listeners.isEmpty()) {
            return;
        }

        for (FaceVerifyListener faceVerifyListener : listeners) {
            faceVerifyListener.onStart();
        }
    }

    @Override
    public void onFinish(MediaInfo mediaInfo) {
        if (listeners.isEmpty()) {
            return;
        }

        for (FaceVerifyListener faceVerifyListener : listeners) {
            faceVerifyListener.onFinish(mediaInfo);
        }
    }

    @Override
    public void onProgress(RecordException recordException) {
        if (listeners.isEmpty()) {
            return;
        }

        for (FaceVerifyListener faceVerifyListener : listeners) {
            faceVerifyListener.onProgress(recordException);
        }
        // Because of the early return above, the error is logged only when at least one listener
        // exists, and only after forwarding.
        AudioRecordLog.error("AudioRecordTask onError", recordException.toString());
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void onCancel() {
        if (listeners.isEmpty()) {
            return;
        }

        for (FaceVerifyListener actiontypeBlockListener : listeners) {
            actiontypeBlockListener.onCancel();
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * 添加监听
     *
     * @param listener 某监听
     * @return 添加成功返回true, 为null或已存在时返回false.
     */
    public boolean addListener(FaceVerifyListener listener) {
        boolean result = false;
        if (listener != null) {
            result = listeners.add(listener);
        }

        return result;
    }

    /**
     * 设置任务执行的超时时间.
     *
     * @param timeoutMs 以毫秒为单位
     */
    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }


    /**
     * 设置同一条消息重复次数
     *
     * @param repeatCount 重复次数
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
