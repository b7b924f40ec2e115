/*
 * Runs plugin setup on a dedicated worker thread. init starts the thread once; when its looper is
 * ready, a handler is created and setup runs there, and later init and release calls post INIT and
 * RELEASE messages to that handler. Each setup frees the previous launcher and downloader, filters
 * the stored config into launch and download lists, launches the first and starts downloading the
 * second. The downloader gets the same looper, so its results are also handled on this worker
 * thread.
 */
package com.amap.location.icecream;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.icecream.IcecreamInfo;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用于插件的下载更新和启动
 */
public class IcecreamFreezer {
    private static final String TAG = "icefreezer";
    private IcecreamLauncher mLauncher;
    private IcecreamDownloader mDownloader;
    private List<IcecreamInfo> mPreStartList;
    private List<IcecreamInfo> mPreDownloadList;
    private AmapHandlerThread mWorkThread;
    private JSONObject mJsonObj;
    /**
     * Set by release and cleared by init; checked when the looper becomes ready, so a release
     * before then skips the first setup.
     */
    private volatile boolean mDestroy;
    /**
     * Null until the worker looper is ready; it is assigned on the worker thread and read by init
     * and release on other threads.
     */
    private volatile AmapHandler mHandler;

    public IcecreamFreezer() {

        this.mPreStartList = new ArrayList<>();
        this.mPreDownloadList = new ArrayList<>();
        this.mLauncher = null;
        this.mDownloader = null;
        this.mWorkThread = null;
        this.mJsonObj = null;
        this.mDestroy = false;
        this.mHandler = null;
    }

    private void icecreamInit(AmapLooper looper) {

        if (null != mLauncher) {
            mLauncher.free();
        }
        if (null != mDownloader) {
            mDownloader.stop();
        }
        // mJsonObj holds whatever the latest init stored, read here on the worker thread.
        mLauncher = new IcecreamLauncher(this.mJsonObj);//加载插件信息
        mDownloader = new IcecreamDownloader(looper);//下载器
        this.mPreStartList.clear();//需要启动的插件信息
        this.mPreDownloadList.clear();//需要下载的插件信息
        //筛选出需要下载的和需要启动的插件信息
        IcecreamFilter.filter(this.mJsonObj, this.mPreStartList, this.mPreDownloadList);
        if (BuildConfig.DEBUG) {
            ALLog.d("icecream","预启动列表："+ this.mPreStartList.toString()
                    +"预下载列表："+ this.mPreDownloadList.toString());
        }
        this.mLauncher.launch(this.mPreStartList);//启动
        this.mDownloader.start(this.mPreDownloadList);//开始下载
    }

    public synchronized void init(JSONObject json) {
        this.mJsonObj = json;
        this.mDestroy = false;
        // The first call only starts the thread, and setup runs in onAmapLooperPrepared; a repeat
        // call before the looper is ready sends nothing, and that setup then uses this latest
        // config.
        if (null == this.mWorkThread) {
            this.mWorkThread = AmapContext.getHandlerThreadManager().createHandlerThread(
                    "IcecreamFreezer", 10, new OnLooperPreparedImpl());

            this.mWorkThread.start();
        } else if (null != this.mHandler) {
            this.mHandler.sendMessage(OnHandleMessageImpl.INIT);
        }

    }

    public synchronized void release() {
        this.mDestroy = true;

        if (null != this.mHandler) {
            // Before the handler exists nothing is posted; the mDestroy flag alone stops the
            // pending first setup.
            this.mHandler.sendMessage(OnHandleMessageImpl.RELEASE);
        }
    }

    public class OnHandleMessageImpl implements OnHandleMessage {
        public static final int INIT = 1;
        public static final int RELEASE = 2;
        public AmapLooper amapLooper;

        public OnHandleMessageImpl(AmapLooper amapLooper) {
            this.amapLooper = amapLooper;
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                // Frees and drops both helpers, so a later INIT builds fresh ones.
                case RELEASE:
                    if (null != mLauncher) {
                        mLauncher.free();
                    }
                    if (null != mDownloader) {
                        mDownloader.stop();
                    }
                    mLauncher = null;
                    mDownloader = null;

                    break;
                case INIT:
                    icecreamInit(this.amapLooper);
                    break;
                default:
            }
        }
    }

    public final class OnLooperPreparedImpl implements OnLooperPrepared {
        private OnLooperPreparedImpl() {
        }

        @Override
        public void onAmapLooperPrepared(AmapLooper looper) {

            mHandler = AmapContext.getHandlerThreadManager().createHandler(looper,
                    new OnHandleMessageImpl(looper));

            // Takes the same lock as init and release, so the flag is read consistently with their
            // updates.
            synchronized (IcecreamFreezer.this) {
                if (mDestroy) {
                    return;
                }
            }

            icecreamInit(looper);
        }
    }
}
