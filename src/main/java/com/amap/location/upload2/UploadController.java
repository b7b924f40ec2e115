/*
 * Runs an upload loop on one looper thread. A check message makes tryUpload test its gates (pause,
 * the integral-point check, screen, network, quota, pending size and interval), take one batch
 * from the config, and run it as an UploadTask on an executor. The task reports through
 * onUploadResult, which posts success, failure or limit messages. processMessage then confirms or
 * restores the data, counts failures and arms the next check. At most one task is in flight,
 * tracked by currentTask, and a timeout message cancels it if no result arrives.
 */
package com.amap.location.upload2;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.uptunnel.DebugConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据上传管理类
 */
public class UploadController {

    public interface UploadConfig {

        /**
         * 获取当前执行的Executor，上传会保持线程池中只有一个task在执行
         */
        Executor getExecutor();

        /**
         * 开始调用,方法可以做一些初始化工作
         */
        void onStart();

        /**
         * 结束调用
         */
        void onStop();

        /**
         * 网络更换了
         */
        void onNetworkChanged();

        /**
         * 自动上传间隔
         */
        long getUploadInterval();

        /**
         * 上传失败间隔
         */
        long getRetryDelay();

        /**
         * 如果正在上传的任务处理时间超过这个时间，认为失败了
         */
        int getTimeoutMillis();

        /**
         * 整点时刻不允许上传
         */
        boolean isIntegralPointReached();

        /**
         * 判断在这种网络下是否允许上传
         */
        boolean isNetworkEnabled(int networkType);

        /**
         * 在这种网络下允许的一次请求的数据量
         */
        long getSizePerRequest(int networkType);

        /**
         * 这种网络制式下剩余的配额
         */
        long getLeftSize(int networkType);

        /**
         * 等待上传数据的总量
         */
        long getTotalSize();

        /**
         * 在这种网络下获取数据
         */
        Object takeData(long sizeLimit);

        /**
         * 恢复数据到上传队列
         */
        void restoreData(int networkType, Object data);

        /**
         * 确定数据被上传成功了，内存释放等操作
         */
        void confirmData(Object data);

        /**
         * 灭屏停止上传
         */
        boolean isStopOnScreenOff();

        /**
         * 最大重试次数
         */
        int getMaxFailures();

        /**
         * 记录上传结果
         */
        void recordResult(int type);

        /**
         * 上传数据
         */
        UploadResult upload(Object data);
    }

    /**
     * Runs one upload off the looper thread. The weak references let it skip reporting once the
     * controller or config is gone, and the volatile cancelled flag is read before and after the
     * upload.
     */
    public static class UploadTask implements Runnable {

        public WeakReference<UploadConfig> config;

        public WeakReference<UploadController> controller;

        public final int networkType;

        public Object data;

        public volatile boolean cancelled;

        public UploadTask(UploadController controller, UploadConfig config, Object data, int networkType) {
            this.controller = new WeakReference<>(controller);
            this.config = new WeakReference<>(config);
            this.data = data;
            this.networkType = networkType;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            UploadController uc = controller.get();
            UploadConfig cfg = config.get();
            if (uc != null && cfg != null) {
                int currentNetwork = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
                // Coarse network types are compared as numbers. If the current type is lower than
                // when the batch was taken, the upload is skipped and reported as FAILED_WAIT,
                // whose type 0 takes the failure path that restores the data.
                if (currentNetwork < networkType) {
                    if (DebugConfig.DEBUG) {
                        ALLog.d("UploadController", "网络变差，不上传了");
                    }
                    invokeUploadResult(uc, this, UploadResult.FAILED_WAIT);
                    return;
                }
                // A throwing upload leaves FAILED_WAIT in place, so an exception counts as an
                // ordinary failure.
                UploadResult result = UploadResult.FAILED_WAIT;
                try {
                    result = cfg.upload(data);
                } catch (Throwable th) {
                    ALLog.e("UploadController", th);
                }
                // A task cancelled while uploading, by timeout or stop, reports nothing; the
                // timeout path has already restored its data.
                if (cancelled) {
                    return;
                }
                invokeUploadResult(uc, this, result);
            }
        }
    }

    /**
     * 0 before start, 1 while running, 2 after stop; only the first start takes effect.
     */
    private int state = 0;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private Executor executor;

    /**
     * 0 初始化
     * 1 外部设定的
     * 2 自己创建的
     */
    private int executorMode = 0;

    private AmapHandler handler;

    /**
     * Counts failures and timeouts. Success does not reset it; only a check message carrying arg 1
     * (from scheduleUpload or resume) does. resetTimer compares it with getMaxFailures.
     */
    private int failureCount;

    /**
     * Elapsed realtime when a batch was last taken, not when it succeeded; used to pace batches
     * smaller than a full request.
     */
    private long lastUploadTime;

    /**
     * Task in flight, or null. tryUpload starts nothing while it is set, and results from any
     * other task are ignored.
     */
    private UploadTask currentTask;

    /**
     * Only stops tryUpload from starting new work; a task already running still completes and
     * reports.
     */
    private boolean paused;

    private UploadConfig buffer;

    public void start(UploadConfig config, AmapLooper looper) {
        if (config == null || looper == null) {
            throw new RuntimeException("params not be null!");
        }
        try {
            lock.writeLock().lock();
            if (state == 0) {
                buffer = config;
                handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
                    @Override
                    public void handleMessage(int what, int msg, int msg1, Object msg2) {
                        try {
                            dispatchMessage(UploadController.this, what, msg, msg1, msg2);
                        } catch (Exception e) {
                            if (DebugConfig.DEBUG) {
                                throw e;
                            } else {
                                // Outside debug builds, a failing message handler re-arms the
                                // retry timer so the loop does not stall.
                                invokeResetTimer(UploadController.this);
                            }
                        }
                    }
                });
                // onStart runs inline on the looper thread, or is posted as message 105 from any
                // other thread.
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == looper.getAndroidLooperObject()) {
                    buffer.onStart();
                } else {
                    handler.sendMessage(105);
                }
                state = 1;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void stop() {
        try {
            lock.writeLock().lock();
            if (state == 1) {
                state = 2;
                // Clearing the queue drops pending checks, timeouts and results. The running task
                // is cancelled in releaseResources, so any result it has not yet reported is lost.
                handler.removeCallbacksAndMessages(null);
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    releaseResources();
                } else {
                    handler.sendMessage(106);
                }
                handler = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void pause() {
        paused = true;
        try {
            lock.readLock().lock();
            AmapHandler h = handler;
            if (h != null) {
                h.removeMessages(101);
            }
        } finally {
            lock.readLock().unlock();
        }
        if (DebugConfig.DEBUG) {
            ALLog.d("UploadController", "uptunnel pause");
        }
    }

    public void resume() {
        paused = false;
        // Resumes with a check after 20 ms. The check carries arg 1, which resets the failure
        // count and so also lifts a reached retry limit.
        scheduleUpload(20);
        if (DebugConfig.DEBUG) {
            ALLog.d("UploadController", "uptunnel resume");
        }
    }


    public void scheduleUpload(long delay) {
        try {
            lock.readLock().lock();
            AmapHandler h = handler;
            if (h != null) {
                h.removeMessages(101);
                // Replacing any pending check keeps at most one queued. Arg 1 makes processMessage
                // zero failureCount before trying.
                handler.sendMessageDelayed(101, 1, 0, null, delay);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private void releaseResources() {
        buffer.onStop();
        if (currentTask != null) {
            currentTask.cancel();
        }
        // Only the pool this class built is shut down; an executor supplied by the config keeps
        // running.
        if (executorMode == 2) {
            ((ExecutorService) executor).shutdown();
        }
        executor = null;
        buffer = null;
        currentTask = null;
    }

    /**
     * Message codes: 101 check, 102 timeout, 103 success, 104 failure, 105 onStart, 106 release,
     * 107 upload limit.
     */
    private boolean processMessage(int what, int msg, int msg1, Object msg2) {
        switch (what) {
            case 101:
                if (msg == 1) {
                    failureCount = 0;
                }
                tryUpload();
                break;
            case 102:
                if (DebugConfig.DEBUG) {
                    ALLog.d("UploadController", "-上传超时");
                }
                // A timeout puts the batch back, cancels the task so its late result is dropped,
                // and counts as a failure.
                buffer.restoreData(currentTask.networkType, currentTask.data);
                currentTask.cancel();
                currentTask = null;
                failureCount++;
                buffer.recordResult(-1);
                resetTimer();
                break;
            case 103:
                UploadTask ut = (UploadTask)msg2;
                // A result from a task that timed out or was replaced is ignored, because its data
                // was already restored.
                if (msg2 != currentTask) {
                    if (DebugConfig.DEBUG) {
                        ALLog.d("UploadController","uploadFail - 当前任务已经被取消了- " + msg2);
                    }
                    return true;
                }
                currentTask = null;
                try {
                    lock.readLock().lock();
                    AmapHandler h = handler;
                    if (h != null) {
                        h.removeMessages(102);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                // After success the next batch is tried at once rather than on the timer, so a
                // backlog drains one request after another.
                buffer.confirmData(ut.data);
                buffer.recordResult(1);
                tryUpload();
                break;
            case 104:
                if (msg2 != currentTask) {
                    if (DebugConfig.DEBUG) {
                        ALLog.d("UploadController","uploadFail - 当前任务已经被取消了- " + msg2);
                    }
                    return true;
                }
                buffer.restoreData(currentTask.networkType, currentTask.data);
                currentTask = null;
                try {
                    lock.readLock().lock();
                    AmapHandler h = handler;
                    if (h != null) {
                        h.removeMessages(102);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                // Failures count toward getMaxFailures, so resetTimer may decline to arm another
                // check.
                failureCount ++;
                buffer.recordResult(0);
                resetTimer();
                if (DebugConfig.DEBUG) {
                    ALLog.d("UploadController","-上传失败 :" + failureCount);
                }
                break;
            case 105:
                buffer.onStart();
                break;
            case 106:
                releaseResources();
                break;
            case 107:
                ALLog.i("UploadController", "collection upload limit：" + msg + "," + msg1);
                if (msg2 != currentTask) {
                    if (DebugConfig.DEBUG) {
                        ALLog.d("UploadController","uploadFail - 当前任务已经被取消了- " + msg2);
                    }
                    return true;
                }
                buffer.restoreData(currentTask.networkType, currentTask.data);
                currentTask = null;
                try {
                    lock.readLock().lock();
                    AmapHandler h = handler;
                    if (h != null) {
                        h.removeMessages(102);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                // msg1 is the wait, capped at one hour. One second is added, so a wait of 5000
                // gives a check after 6000 ms. A wait of -1000 or less schedules nothing here.
                // This path counts no failure, and the check it schedules carries arg 1.
                msg1 += 1000;
                if (msg1 > 0) {
                    scheduleUpload(msg1);
                }
                break;
        }
        return true;
    }

    /**
     * Runs on the executor thread and only posts messages, so all state changes happen on the
     * looper thread. A null result or a type other than 1, 0 or -1 posts nothing, leaving the
     * timeout to clear the task.
     */
    private void onUploadResult(UploadTask ut, UploadResult result) {
        try {
            lock.readLock().lock();
            AmapHandler h = handler;
            if (h == null) {
                return;
            }
            if (result != null) {
                if (result.type == 1) {
                    h.sendMessage(103, ut);
                } else if (result.type == 0) {
                    h.sendMessage(104, ut);
                } else if (result.type == -1) {
                    long frequence = result.waitMillis;
                    // The one-hour cap keeps the value inside the int message argument; for
                    // example, a two-hour wait becomes 3600000 ms.
                    if (frequence > 3600*1000L) {
                        frequence = 3600*1000;
                    }
                    h.sendMessage(107, result.type, (int)frequence, ut);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns silently only while a task is in flight or the controller is paused. Every other
     * gate that fails calls resetTimer, so the loop keeps polling.
     */
    private void tryUpload() {
        if (currentTask != null) {
            return;
        }
        if (paused) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-on Pause");
            }
            return;
        }
        if (DebugConfig.DEBUG) {
            ALLog.d("UploadController","-tryUploadInner");
        }
        if (buffer.isIntegralPointReached()) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-IntegralPoint: stop load data");
            }
            resetTimer();
            return;
        }
        if (buffer.isStopOnScreenOff() && !AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-ScreenOff: stop load data");
            }
            resetTimer();
            return;
        }
        int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        if (networkType == 0) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-networkType:" + networkType);
            }
            resetTimer();
            return;
        }
        if (!buffer.isNetworkEnabled(networkType)) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-enableUpload:" + buffer.isNetworkEnabled(networkType));
            }
            resetTimer();
            return;
        }
        long leftSize = buffer.getLeftSize(networkType);
        if (leftSize <= 0) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-leftSize:" + leftSize);
            }
            resetTimer();
            return;
        }
        long totalSize = buffer.getTotalSize();
        if (totalSize <= 0) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-totalSizeToUpload:" + totalSize);
            }
            resetTimer();
            return;
        }
        // Example: with 100 KB per request and 40 KB of quota left, a request takes 40 KB. If only
        // 30 KB is pending and the upload interval has not passed since the last batch, the check
        // waits for the timer.
        long sizePerRequest = Math.min(buffer.getSizePerRequest(networkType), leftSize);
        if (totalSize < sizePerRequest && AmapContext.getPlatformStatus().getElapsedRealtime() - lastUploadTime < buffer.getUploadInterval()) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-sizePerRequest:" + sizePerRequest + ",totalSizeToUpload:" + totalSize + ",SystemClock.elapsedRealtime():" + AmapContext.getPlatformStatus().getElapsedRealtime() + ",mLastCreateDataSuccessTime:" + lastUploadTime + ",mUploadImpl.getIntervalOfAutoUpload():" + buffer.getUploadInterval());
            }
            resetTimer();
            return;
        }
        Object data = buffer.takeData(sizePerRequest);
        if (data == null) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-null data");
            }
            resetTimer();
            return;
        }
        lastUploadTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        // The network is read again after takeData. If it changed, the batch is restored, the
        // config is notified and nothing is uploaded.
        if (networkType != AmapContext.getSignalManager().getTelephony().getNetworkCoarseType()) {
            if (DebugConfig.DEBUG) {
                ALLog.d("UploadController","-NetUtil.getNetworkType(mContext),networkType:" + networkType + ",NetUtil.getNetworkType(mContext):" + AmapContext.getSignalManager().getTelephony().getNetworkCoarseType());
            }
            buffer.restoreData(networkType, data);
            buffer.onNetworkChanged();
            resetTimer();
            return;
        }
        try {
            lock.readLock().lock();
            if (handler != null) {
                currentTask = new UploadTask(this, buffer, data, networkType);
                getExecutor().execute(currentTask);
                // The timeout is armed only after the task is submitted; the success, failure and
                // limit paths each remove it.
                handler.sendEmptyMessageDelayed(102, buffer.getTimeoutMillis());
            }
        } catch (Throwable th) {
            // A task that could not be submitted returns its data to the queue and is retried later.
            if (currentTask != null) {
                currentTask.cancel();
                buffer.restoreData(networkType, data);
                currentTask = null;
            }
            resetTimer();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Resolved once and cached: the config's executor if it supplies one (mode 1), else a pool of
     * this class's own (mode 2), which is shut down on release.
     */
    private Executor getExecutor() {
        Executor e = executor;
        if (e != null) {
            return e;
        }
        e = buffer.getExecutor();
        if (e != null) {
            executorMode = 1;
            executor = e;
            return e;
        }
        // One core thread and one maximum thread run tasks one at a time, with up to 1024 waiting
        // in the queue.
        e  = executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "UploadController");
            }
        });
        executorMode = 2;
        return e;
    }

    /**
     * Arms a check after getUploadInterval plus getRetryDelay unless the retry limit is reached; a
     * limit of 0 or less means no limit. Example: with a limit of 3, the third failure arms
     * nothing, and only scheduleUpload or resume restarts the loop. An already queued check is
     * kept, not replaced.
     */
    private void resetTimer() {
        if (DebugConfig.DEBUG) {
            ALLog.d("UploadController","resetTimer");
        }
        try {
            lock.readLock().lock();
            if (handler != null) {
                if (buffer.getMaxFailures() <= 0 || failureCount < buffer.getMaxFailures()) {
                    if (!handler.hasMessages(101)) {
                        if (DebugConfig.DEBUG) {
                            ALLog.d("UploadController","resetTimer- 重置定时器");
                        }
                        handler.sendMessageDelayed(101, 0, 0, null, buffer.getUploadInterval() + buffer.getRetryDelay());
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * These static helpers let the task and the handler callback reach the private methods.
     */
    public static void invokeUploadResult(UploadController instance, UploadTask ut, UploadResult result) {
        instance.onUploadResult(ut, result);
    }

    public static boolean dispatchMessage(UploadController instance, int what, int msg, int msg1, Object msg2) {
        return instance.processMessage(what, msg, msg1, msg2);
    }

    public static void invokeResetTimer(UploadController instance) {
        instance.resetTimer();
    }
}
