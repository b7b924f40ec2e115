/*
 * Downloads a queue of plugin files one at a time and decides, per entry, whether the current
 * network and free disk space allow the download. start fills the queue and registers a network
 * listener. tryToRequest either hands the head entry to IcecreamSupplier or reports it as skipped.
 * Each result comes back through DownloadCallback, is posted to the handler and processed by
 * onDownloadFinish, which picks the next entry or calls stop once the queue is empty. The queue,
 * running callback and destroyed flag are shared between the handler thread and callbacks, guarded
 * by the downloader's own monitor.
 */
package com.amap.location.icecream;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.icecream.IceCreamFileUtils;
import com.amap.location.support.icecream.IcecreamInfo;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.util.LogUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.json.JSONObject;

public class IcecreamDownloader {
    private static final String TAG = "icedw";
    /**
     * The request in flight, null when idle; set by tryToRequest and cleared when its result is
     * handled or, after stop, by the callback itself.
     */
    private DownloadCallback mRunningCallback;
    /**
     * Failures since the last start; success does not reset it, so six failures anywhere in one
     * batch end the batch.
     */
    private int mFailureNum;
    /**
     * Pending plugins; the head is the entry being downloaded or about to be, and it is removed
     * only once its download ends for good.
     */
    private Queue<IcecreamInfo> mRequestQueue;
    private NetWorkStatus mNetWorkStatus;
    private static final int MSG_DOWNLOAD_OVER = 1;
    public AmapHandler mHandler;
    /**
     * Set by stop and cleared by start; once set, network changes and late callbacks no longer
     * drive the queue.
     */
    private boolean mDestory;

    public class NetWorkStatus implements PhoneStatListener {
        public static final int NETWORK_TYPE_NO_OR_UNKNOW = 1;
        public static final int NETWORK_TYPE_WIFI = 2;
        public static final int NETWORK_TYPE_DATA = 3;
        private boolean mRegisted;

        private NetWorkStatus() {
            this.mRegisted = false;
        }

        /**
         * 网络状态
         * @return
         * NETWORK_TYPE_NO_OR_UNKNOW = 1;
         * NETWORK_TYPE_WIFI = 2;
         * NETWORK_TYPE_DATA = 3;
         */
        public int getStatus() {
            // 粗粒度网络类型：2 为 WiFi，1 为移动网络
            int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
            if (networkType == 2) {
                return NETWORK_TYPE_WIFI;
            } else {
                if (networkType == 1) {
                    return NETWORK_TYPE_DATA;
                }
                return NETWORK_TYPE_NO_OR_UNKNOW;
            }
        }

        @Override
        public void onChange(long action, JSONObject extra) {
            // 4 is the action this listener subscribes to through getAction; other actions are
            // ignored.
            if (action == 4L) {
                // Locks the outer downloader, the same monitor its synchronized methods use, so
                // the destroyed check and the queue work happen together.
                synchronized (IcecreamDownloader.this) {
                    if (!IcecreamDownloader.this.mDestory) {
                        IcecreamDownloader.this.onNetStatusChanged();
                    }
                }
            }
        }

        @Override
        public long getAction() {
            return 4L;
        }

        /**
         * Registers on the downloader's handler looper, so onChange runs on the same thread as
         * download results; the flag makes repeat calls no-ops, and after an exception it stays
         * false so a later start can try again.
         */
        public synchronized void regist() {
            if (!this.mRegisted) {
                try {
                    AmapContext.getSignalManager().getPhoneStat()
                            .addStatusListener(this, IcecreamDownloader.this.mHandler.getLooper());
                    this.mRegisted = true;
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        }

        public synchronized void release() {
            if (this.mRegisted) {
                try {
                    AmapContext.getSignalManager().getPhoneStat()
                            .removeStatusListener(this);
                    this.mRegisted = false;
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        }
    }


    public IcecreamDownloader(AmapLooper looper) {
        this.mFailureNum = 0;
        this.mDestory = false;
        // Results posted from DownloadCallback are handled on this looper, so onDownloadFinish
        // runs there.
        this.mHandler = AmapContext.getHandlerThreadManager().createHandler(looper,
                new OnHandleMessage() {
                    @Override
                    public void handleMessage(int msg, int arg1, int arg2, Object extra) {
                        switch (msg) {
                            case MSG_DOWNLOAD_OVER:
                                onDownloadFinish(arg1);
                            default:
                        }
                    }
                });
        this.mRequestQueue = new LinkedList<>();
        this.mNetWorkStatus = new NetWorkStatus();
    }

    /**
     * Success, skip and cancel drop the head entry, while a failure keeps it so the same plugin is
     * retried next. The next head is then tried, or stop is called when nothing is left.
     * tryToRequest calls back into here for a skipped entry, so a run of unsuitable entries is
     * drained in one pass.
     */
    private synchronized void onDownloadFinish(int result) {
        this.mRunningCallback = null;
        if (result == DownloadCallback.MSG_SUCCESS) {
            if (!this.mRequestQueue.isEmpty()) {
                this.mRequestQueue.poll();
            }
        } else if (result == DownloadCallback.MSG_NEXT || result == DownloadCallback.MSG_CANCEL) {
            if (!this.mRequestQueue.isEmpty()) {
                this.mRequestQueue.poll();
            }
        } else {
            // Example: with mFailureNum at 5, this failure makes it 6, the whole queue is cleared
            // and stop follows below.
            this.mFailureNum++;
            ALLog.i(TAG, "下载失败的次数：" + this.mFailureNum + "|" + 6);
            if (this.mFailureNum >= 6) {
                this.mRequestQueue.clear();
            }
        }
        if (this.mRequestQueue.isEmpty()) {
            ALLog.i(TAG, "所有任务下载结束");
            stop();
        } else {
            tryToRequest(this.mRequestQueue.peek());
        }
    }

    /**
     * Runs on a network change. With nothing in flight and entries queued, it requests the head
     * again. When a WiFi-only download is running and the network becomes mobile data, it asks the
     * supplier to cancel that download.
     */
    private synchronized void onNetStatusChanged() {
        if (this.mRunningCallback == null) {
            if (!this.mRequestQueue.isEmpty()) {
                tryToRequest(this.mRequestQueue.peek());
            }
        } else if (!this.mRunningCallback.mIceCreamInfo.mobile) {
            if (this.mNetWorkStatus.getStatus() == 3) {
                if (BuildConfig.DEBUG) {
                    ALLog.d(TAG, "移动网络取消下载");
                }
                IcecreamSupplier.getInstance().cancel(this.mRunningCallback);
            }
        }
    }

    private void tryToRequest(IcecreamInfo iceCreamInfo) {
        if (iceCreamInfo == null) {
            return;
        }

        // WiFi-only entries (mobile false) are skipped unless on WiFi; both skip branches report
        // MSG_NEXT, which dequeues the entry and moves on, and log why.
        if (!iceCreamInfo.mobile && this.mNetWorkStatus.getStatus() != NetWorkStatus.NETWORK_TYPE_WIFI) {
            onDownloadFinish(DownloadCallback.MSG_NEXT);
            ALLog.i(TAG, String.format(Locale.CHINA, "%s 下载条件不满足 网络状态:%d 磁盘剩余空间:%dMB",
                    iceCreamInfo.name, this.mNetWorkStatus.getStatus(),
                    AmapContext.getPlatformStatus().getSystemAvailableSpace() / (1024 * 1024)));
        } else if (AmapContext.getPlatformStatus().getSystemAvailableSpace() <= 104857600L) {
            // Reached when free space is at most 104857600 bytes (100 × 1024 × 1024, 100 MB), so
            // exactly 100 MB free is still skipped.
            onDownloadFinish(DownloadCallback.MSG_NEXT);
            ALLog.i(TAG, String.format(Locale.CHINA, "%s 下载条件不满足 网络状态:%d 磁盘剩余空间:%dMB",
                    iceCreamInfo.name, this.mNetWorkStatus.getStatus(),
                    AmapContext.getPlatformStatus().getSystemAvailableSpace() / (1024 * 1024)));
        } else {
            HttpRequest request = new HttpRequest();
            request.url = iceCreamInfo.url;
            // The file is saved under the plugins root with the entry's name, the same name
            // IcecreamFilter matches local files against.
            String targetPath = IceCreamFileUtils.getPluginsRootPath() + File.separator + iceCreamInfo.name;
            // A new callback per request; its mIceCreamInfo lets onNetStatusChanged check the
            // running entry's mobile flag.
            this.mRunningCallback = new DownloadCallback(iceCreamInfo);
            ALLog.i(TAG, "即将开始已下载：" + iceCreamInfo.name);
            IcecreamSupplier.getInstance().downLoad(request, targetPath, this.mRunningCallback);
        }
    }

    /**
     * Lists that are null, empty or longer than 20 are ignored without touching current state;
     * otherwise the queue is replaced, null entries are dropped and the failure count is reset.
     */
    public synchronized void start(List<IcecreamInfo> iceCreamInfos) {
        if (iceCreamInfos == null || iceCreamInfos.size() <= 0 || iceCreamInfos.size() > 20) {
            return;
        }

        ALLog.i(TAG, "开始下载");

        this.mDestory = false;
        this.mRequestQueue.clear();

        this.mNetWorkStatus.regist();

        for (IcecreamInfo info : iceCreamInfos) {
            if (info == null) {
                continue;
            }
            this.mRequestQueue.offer(info);
        }

        this.mFailureNum = 0;

        // If a download is still in flight, no new request is made here; the next one follows when
        // that callback's result is handled.
        if (!this.mRequestQueue.isEmpty() && this.mRunningCallback == null) {
            tryToRequest(this.mRequestQueue.peek());
        } else {
            ALLog.i(TAG, "当前不需要下载");
        }
    }

    /**
     * Also called by onDownloadFinish once the queue is empty. Setting mDestory first means a
     * callback arriving afterwards clears mRunningCallback itself instead of posting a result.
     */
    public synchronized void stop() {
        ALLog.i(TAG, "停止下载");

        this.mDestory = true;
        this.mRequestQueue.clear();
        this.mNetWorkStatus.release();

        if (this.mRunningCallback != null) {
            IcecreamSupplier.getInstance().cancel(this.mRunningCallback);
        }
    }

    /**
     * Maps the supplier's status code to a result and posts it to the downloader's handler instead
     * of handling it on the calling thread.
     */
    public class DownloadCallback extends IcecreamSupplier.DownloadCallback {
        private static final int MSG_FAILED = 0;
        private static final int MSG_SUCCESS = 1;
        private static final int MSG_NEXT = 2;
        private static final int MSG_CANCEL = 3;
        public IcecreamInfo mIceCreamInfo;

        private DownloadCallback(IcecreamInfo info) {
            if (info != null) {
                this.mIceCreamInfo = info;
            }
        }

        private String getName() {
            return this.mIceCreamInfo != null ? this.mIceCreamInfo.name : "unknow";
        }

        @Override
        public void onFinish(int statusCode, int netCode, Throwable error) {
            ALLog.s(TAG, String.format(Locale.CHINA, "plugin %s statusCode：%d, netCode：%d, error：%s",
                    getName(), statusCode, netCode, LogUtils.getStackTraceString(error)));
            int msg;
            synchronized (IcecreamDownloader.this) {
                if (!IcecreamDownloader.this.mDestory) {
                    // Status 1 or 2 counts as success, 3 as cancel, any other value as failure;
                    // MSG_NEXT is never produced here and comes only from tryToRequest.
                    if (statusCode != 1 && statusCode != 2) {
                        if (statusCode == 3) {
                            msg = MSG_CANCEL;
                        } else {
                            msg = MSG_FAILED;
                        }
                    } else {
                        msg = MSG_SUCCESS;
                    }

                    IcecreamDownloader.this.mHandler.sendMessage(MSG_DOWNLOAD_OVER, msg, 0);
                } else {
                    // After stop nothing is posted; clearing the reference lets a later start
                    // issue requests again.
                    IcecreamDownloader.this.mRunningCallback = null;
                }
            }
        }
    }
}
