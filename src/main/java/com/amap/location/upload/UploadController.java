package com.amap.location.upload;

import com.amap.location.collect.DebugFlags;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Runs uploads one at a time on a handler looper. The lock guards the handler field: start and
 * stop replace it under the write lock, and every sender checks it under the read lock.
 */
public class UploadController {
    private static final String TAG = "UploadController";
    private AmapHandler handler;
    private UploadSource source;
    private UploadTask currentTask;
    private long lastCreateTime;
    private boolean paused;
    private int failCount;
    private boolean limitReached;
    private boolean failLimitReported;
    private int state = STATE_DEFAULT;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_STOPPED = 2;

    private static final int MSG_TRY_UPLOAD = 101;
    private static final int MSG_UPLOAD_TIMEOUT = 102;

    private static final int MSG_UPLOAD_SUCCESS = 103;
    private static final int MSG_UPLOAD_FAIL = 104;
    private static final int MSG_ON_START = 105;
    private static final int MSG_RELEASE_TASK = 106;
    private static final int MSG_UPLOAD_LIMIT = 107;

    /**
     * Runs on the looper thread, and only one task is in flight at a time. The checks run in
     * order, and each blocked check rearms the timer instead of retrying at once.
     */
    private void tryUpload() {
        //一个时刻只能有一个单线程任务执行上传
        if (currentTask != null) {
            return;
        }

        if (DebugFlags.DEBUG) {
            ALLog.d(TAG, "-tryUploadInner");
        }

        if (paused) {
            return;
        }

        //判断是否积分点
        if (source.isIntegralBlocked()) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-IntegralPoint: stop load data");
            }
            resetTimer();
            return;
        }

        //灭屏
        if (source.isScreenOffBlocked() && !AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-ScreenOff: stop load data");
            }
            resetTimer();
            return;
        }

        //网络判断
        int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        if (networkType == 0) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-networkType:" + networkType);
            }
            resetTimer();
            return;
        }

        if (!source.isNetworkEnabled(networkType)) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-enableUpload:" + source.isNetworkEnabled(networkType));
            }
            resetTimer();
            return;
        }

        //上传量的判断
        long leftSize = source.getLeftSize(networkType);
        if (leftSize <= 0) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-leftSize:" + leftSize);
            }
            resetTimer();

            // The limit counter is reported once per controller, because limitReached is never
            // cleared here.
            if (!limitReached) {
                limitReached = true;
                UpTunnel.addCount(100803);
                if (DebugFlags.DEBUG) {
                    ALLog.d(TAG, "采集上传大小达到上限");
                }
            }
            return;
        }

        //待处理数据的判断
        long totalSizeToUpload = source.getTotalSize();
        if (totalSizeToUpload <= 0) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-totalSizeToUpload:" + totalSizeToUpload);
            }
            resetTimer();
            return;
        }

        //判断是否处于上传间隔之内
        long sizePerRequest = source.getSizePerRequest(networkType);
        long dataSize = Math.min(sizePerRequest, leftSize);
        // A batch smaller than a full request is sent at most once per upload interval after the
        // last created batch, while a full one goes at once. With 512000 per request and 300000
        // left, dataSize is 300000: 200000 pending bytes wait, but 400000 do not.
        if (totalSizeToUpload < dataSize && AmapContext.getPlatformStatus().getElapsedRealtime() - lastCreateTime < source.getUploadInterval()) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-sizePerRequest:" + dataSize + ",totalSizeToUpload:" + totalSizeToUpload + ",SystemClock.elapsedRealtime():" + AmapContext.getPlatformStatus().getElapsedRealtime() + ",mLastCreateDataSuccessTime:" + lastCreateTime + ",mUploadImpl.getIntervalOfAutoUpload():" + source.getUploadInterval());
            }
            resetTimer();
            return;
        }

        //上传数据创建
        Object data = source.createData(dataSize);
        if (data == null) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-null data");
            }
            resetTimer();
            return;
        }
        // This is set when a batch is created, not when it succeeds, so the interval counts from
        // the last attempt.
        lastCreateTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        //上传。创建request，发送request
        int networkTypeAgain = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        // If the network type changed while the batch was built, it is not sent and nothing is
        // removed from the source.
        if (networkType != networkTypeAgain) {
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "-NetUtil.getNetworkType(mContext),networkType:" + networkType + ",NetUtil.getNetworkType(mContext):" + AmapContext.getSignalManager().getTelephony().getNetworkCoarseType());
            }
            source.onFinish();
            resetTimer();
            return;
        }

        try {
            // The read lock stops stop(), which takes the write lock, from clearing the handler
            // between this check and posting the timeout.
            lock.readLock().lock();
            if (this.handler != null) {
                ALLog.i(TAG, "begin collect:" + dataSize);
                currentTask = new UploadTask(this, source, data, networkType);
                ThreadUtils.execute(currentTask);
                this.handler.sendEmptyMessageDelayed(MSG_UPLOAD_TIMEOUT, source.getTimeout());
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void deliverResult(UploadController controller, UploadTask task, UploadResult result) {
        controller.handleResult(task, result);
    }

    /**
     * Runs on the worker thread and only posts messages, so currentTask and the counters change on
     * the looper thread alone. After stop the handler is null and results are dropped. A null
     * result posts nothing, so the timeout ends the task.
     */
    private void handleResult(UploadTask task, UploadResult result) {
        try {
            lock.readLock().lock();
            if (this.handler == null) {
                return;
            }

            // 1: success, 0: fail, -1: limited by the server
            if (result == null) {
                return;
            } else if (result.code == 1) {
                handler.sendMessage(MSG_UPLOAD_SUCCESS, task);
            } else if (result.code == 0) {
                handler.sendMessage(MSG_UPLOAD_FAIL, task);
            } else if (result.code == -1) {
                // 最多延迟一个小时
                long delayTime = result.delay > 3600000 ? 3600000 : (int) result.delay;
                handler.sendMessage(MSG_UPLOAD_LIMIT, result.code, (int) delayTime,
                        task);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static boolean dispatchMessage(UploadController controller, int what, int arg1, int arg2, Object obj) {
        return controller.dispatch(what, arg1, arg2, obj);
    }

    private boolean dispatch(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case MSG_ON_START:
                source.onStart();
                break;
            case MSG_RELEASE_TASK:
                releaseTask();
                break;
            case MSG_TRY_UPLOAD:
                // arg1 is 1 only from scheduleUpload. Timer retries from resetTimer pass 0 and
                // keep the failure count.
                if (arg1 == 1) {
                    failCount = 0;
                }
                tryUpload();
                break;
            case MSG_UPLOAD_TIMEOUT:
                if (DebugFlags.DEBUG) {
                    ALLog.d(TAG, "-上传超时");
                }
                // A timed-out batch still counts toward the day's quota but stays in the source.
                // The cancel flag stops the worker from delivering a late result.
                source.recordUploaded(currentTask.networkType, currentTask.data);
                currentTask.cancel();
                currentTask = null;
                failCount++;
                source.reportResult(-1);
                resetTimer();
                break;
            case MSG_UPLOAD_SUCCESS:
                ALLog.i(TAG, "collection upload success");
                UploadTask task = (UploadTask) obj;
                // Results from a task that already timed out or was released no longer match
                // currentTask and are dropped.
                if (obj != currentTask) {
                    if (DebugFlags.DEBUG) {
                        ALLog.d(TAG, "uploadFail - 当前任务已经被取消了- " + obj);
                    }
                    return true;
                }
                currentTask = null;

                try {
                    lock.readLock().lock();
                    if (this.handler != null) {
                        // Removing the pending timeout stops it from counting a failure for a task
                        // that already finished.
                        handler.removeMessages(MSG_UPLOAD_TIMEOUT);
                    }
                } finally {
                    lock.readLock().unlock();
                }

                // On success the bytes count toward the quota, the batch is removed, and the next
                // batch is tried at once instead of after the interval.
                source.recordUploaded(task.networkType, task.data);
                source.removeData(task.data);
                source.reportResult(1);
                tryUpload();
                break;
            case MSG_UPLOAD_FAIL:
                ALLog.i(TAG, "collection upload fail");
                UploadTask taskFail = currentTask;
                if (obj != taskFail) {
                    if (DebugFlags.DEBUG) {
                        ALLog.d(TAG, "uploadFail - 当前任务已经被取消了- " + obj);
                    }
                    return true;
                }
                // A failed batch also counts toward the quota and is kept for a later attempt.
                source.recordUploaded(taskFail.networkType, taskFail.data);
                currentTask = null;
                try {
                    lock.readLock().lock();
                    if (this.handler != null) {
                        handler.removeMessages(MSG_UPLOAD_TIMEOUT);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                failCount++;
                source.reportResult(0);
                resetTimer();
                if (DebugFlags.DEBUG) {
                    ALLog.d(TAG, "-上传失败 :" + failCount);
                }
                break;
            case MSG_UPLOAD_LIMIT:
                ALLog.i(TAG, "collection upload limit：" + arg1 + "," + arg2);
                if (obj != currentTask) {
                    if (DebugFlags.DEBUG) {
                        ALLog.d(TAG, "uploadFail - 当前任务已经被取消了- " + obj);
                    }
                    return true;
                }
                currentTask = null;
                try {
                    lock.readLock().lock();
                    if (this.handler != null) {
                        handler.removeMessages(MSG_UPLOAD_TIMEOUT);
                    }
                } finally {
                    lock.readLock().unlock();
                }

                int delayTime = arg2 + 1000;
                if (arg1 < 0) {
                    scheduleUpload(delayTime);
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Runs on the looper thread. Cancelling marks the in-flight task so its result is never
     * delivered.
     */
    private void releaseTask() {
        if (currentTask != null) {
            currentTask.cancel();
        }
        source = null;
        currentTask = null;
    }

    private void resetTimer() {
        if (DebugFlags.DEBUG) {
            ALLog.d(TAG, "resetTimer");
        }

        try {
            lock.readLock().lock();
            // Once failCount reaches a positive fail limit, no further timer is set and periodic
            // attempts end. Only scheduleUpload, which resets failCount through arg1, restarts
            // them. A limit of zero or less disables this check.
            if (this.handler == null) {
                return;
            }

            // A pending attempt is kept, so repeated calls do not push it back. The delay is the
            // upload interval plus the source's random delay.
            if (!(source.getFailLimit() > 0 && failCount >= source.getFailLimit()) && !handler.hasMessages(MSG_TRY_UPLOAD)) {
                long delay = source.getUploadInterval() + source.getRandomDelay();
                if (DebugFlags.DEBUG) {
                    ALLog.d(TAG, "resetTimer- 重置定时器");
                }
                handler.sendMessageDelayed(MSG_TRY_UPLOAD, 0, 0, null, delay);
            }

            //上报达到失败次数
            if (!failLimitReported && source.getFailLimit() > 0 && failCount >= source.getFailLimit()) {
                failLimitReported = true;
                UpTunnel.addCount(100804);
                if (DebugFlags.DEBUG) {
                    ALLog.d(TAG, "采集上传失败次数到上限");
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void recover(UploadController controller) {
        controller.resetTimer();
    }

    public void start(UploadSource source, AmapLooper looper) {
        if (source == null || looper == null) {
            throw new RuntimeException("params not be null!");
        }
        try {
            lock.writeLock().lock();
            // start only acts from the default state, so after stop this controller cannot be
            // started again.
            if (state != STATE_DEFAULT) {
                return;
            }
            this.source = source;
            // Exceptions from message handling are rethrown in debug builds. Otherwise the timer
            // is rearmed so the upload loop keeps running.
            handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
                @Override
                public void handleMessage(int what, int arg1, int arg2, Object obj) {
                    try {
                        dispatchMessage(UploadController.this, what, arg1, arg2, obj);
                    } catch (Exception e) {
                        if (DebugFlags.DEBUG) {
                            throw e;
                        }
                        recover(UploadController.this);
                    }
                }
            });
            // onStart always runs on the looper thread: directly when start is called there,
            // otherwise posted.
            if (AmapContext.getHandlerThreadManager().getMyLooperObject() == looper.getAndroidLooperObject()) {
                this.source.onStart();
            } else {
                handler.sendMessage(MSG_ON_START);
            }
            state = STATE_STARTED;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void resume() {
        paused = false;
        // An explicit schedule also resets the failure count.
        scheduleUpload(20);
    }

    /**
     * Only pending attempts are removed. A running upload continues, and its result is still
     * handled.
     */
    public void pause() {
        paused = true;
        try {
            lock.readLock().lock();
            if (handler != null) {
                handler.removeMessages(MSG_TRY_UPLOAD);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void stop() {
        try {
            lock.writeLock().lock();
            if (state != STATE_STARTED) {
                return;
            }
            state = STATE_STOPPED;
            // Queued timeouts and attempts are dropped first. The release message is posted after
            // that, so it is not cleared.
            handler.removeCallbacksAndMessages(null);
            if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                releaseTask();
            } else {
                handler.sendMessage(MSG_RELEASE_TASK);
            }
            handler = null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void scheduleUpload(long delay) {
        try {
            lock.readLock().lock();
            if (this.handler != null) {
                // Replaces any pending attempt, so the new delay wins.
                handler.removeMessages(MSG_TRY_UPLOAD);
                handler.sendMessageDelayed(MSG_TRY_UPLOAD, 1, 0, null, delay);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Weak references stop a task waiting on the pool from holding the controller or source. If
     * either is gone, the task exits quietly.
     */
    public static class UploadTask implements Runnable {
        public volatile boolean cancelled;

        public WeakReference<UploadController> controllerRef;
        public WeakReference<UploadSource> sourceRef;
        public Object data;
        public final int networkType;

        public UploadTask(UploadController controller, UploadSource source, Object data, int networkType) {
            this.controllerRef = new WeakReference<>(controller);
            this.sourceRef = new WeakReference<>(source);
            this.data = data;
            this.networkType = networkType;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // A task cancelled before it runs delivers nothing, because the timeout or stop
            // already cleared it.
            if (cancelled) {
                return;
            }

            UploadController controller = controllerRef.get();
            if (controller == null) {
                return;
            }

            UploadSource source = sourceRef.get();
            if (source == null) {
                return;
            }

            int newNetworkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
            // Coarse types are compared by value. A drop such as from 2 to 1 since the batch was
            // made fails the upload without sending it.
            if (newNetworkType < networkType) {
                if (DebugFlags.DEBUG) {
                    ALLog.d(TAG, "网络变差，不上传了");
                }
                deliverResult(controller, this, UploadResult.FAILED);
                return;
            }

            // An exception from upload is treated as a failure.
            UploadResult uploadResult = UploadResult.FAILED;
            try {
                uploadResult = source.upload(data);
            } catch (Throwable e) {
                ALLog.e(TAG, e);
            }

            // A task cancelled during the upload delivers nothing.
            if (cancelled) {
                return;
            }

            deliverResult(controller, this, uploadResult);
        }
    }

    /**
     * upload is called on a worker thread and the other callbacks on the looper thread. createData
     * may return null to skip an attempt. A getLeftSize at or below zero means the quota is used
     * up.
     */
    public interface UploadSource {
        Object createData(long left);

        UploadResult upload(Object data);

        long getUploadInterval();

        long getSizePerRequest(int networkType);

        int getTimeout();

        long getTotalSize();

        boolean isNetworkEnabled(int networkType);

        long getLeftSize(int networkType);

        boolean isScreenOffBlocked();

        boolean isIntegralBlocked();

        long getRandomDelay();

        int getFailLimit();

        void removeData(Object data);

        void onStart();

        void onFinish();

        void reportResult(int result);

        void recordUploaded(int networkType, Object data);
    }
}
