/*
 * Manages the life of one data-collection engine behind a lazily created singleton. init registers
 * a listener for the "c" cloud key and posts a fallback to run after 15000 ms. Whichever comes
 * first, the cloud update or that delay, calls the synchronized initCollector, which builds the
 * single CollectorImpl, starts its CollectionManagerProxy and installs an UploadCallback in
 * LocationConfigHolder. collectSwitch and destroyed are shared by these paths: while the switch is
 * off or the wrapper is destroyed, no collector is created. Until a collector exists, pause,
 * resume, dispatchExtra and onAppExit do nothing.
 */
package com.amap.location.sdk.wrapper;

import com.amap.api.services.network.WrapperDebugLog;
import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.CollectionManagerProxy;
import com.amap.location.collect.network.CollectResult;
import com.amap.location.config.LocationConfigHolder;
import com.amap.location.config.UploadTask;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public class CollectWrapper {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CollectWrapper instance = null;
    private static Object lock = new Object();
    private boolean collectSwitch = true;
    private CollectorImpl collector;
    private volatile boolean destroyed = false;
    private AmapHandler handler;
    private IAmapCloudListener cloudListener = new IAmapCloudListener("c") {
        @Override
        public void onDisabled() {
        }

        @Override
        public void onUpdated() {
            CollectWrapper.this.updateConfig(AmapCloudManager.getInstance().getCloud("c", new JSONObject()));
        }
    };

    /**
     * Holds the engine, its start config and the batch last handed out for upload. Fields
     * initialise in declaration order, so collectEngine exists before createConfig runs.
     */
    public class CollectorImpl {
        public CollectionManagerProxy collectEngine = new CollectionManagerProxy();
        public CollectConfig collectConfig = createConfig();
        public CollectResult lastResult;

        /**
         * getUploadData keeps the batch it hands out in lastResult, so onUploadResult can tell the
         * engine which batch the answer belongs to. A newer getUploadData call overwrites it.
         */
        public class UploadCallback implements UploadTask {
            @Override
            public byte[] getUploadData() {
                byte[] data = null;
                if (CollectorImpl.this.collectEngine != null) {
                    CollectorImpl.this.lastResult = CollectorImpl.this.collectEngine.getLocationData();
                    if (CollectorImpl.this.lastResult != null) {
                        data = CollectorImpl.this.lastResult.toBytes();
                    }
                }
                return data;
            }

            @Override
            public String getUploadKey() {
                return CollectionManagerProxy.getVersion();
            }

            @Override
            public void onUploadResult(JSONObject result) {
                if (result != null) {
                    try {
                        // A missing "suc" reads as 0 and counts as failure, and any non-zero value
                        // counts as success. A null result is not reported to the engine at all.
                        int suc = result.optInt("suc");
                        CollectorImpl.this.collectEngine.onUploadResult(suc != 0, CollectorImpl.this.lastResult);
                    } catch (Exception e) {
                        ALLog.d(e);
                    }
                }
            }
        }

        /**
         * The engine starts with the overall switch and the mode config off, the primary cache on
         * and the secondary cache off.
         */
        private CollectConfig createConfig() {
            CollectConfig collectConfig = new CollectConfig();
            collectConfig.getModeConfig().setEnabled(false);
            collectConfig.getCacheConfig().setEnabled(true);
            collectConfig.getCacheConfig().setSecondaryEnabled(false);
            collectConfig.setEnabled(false);
            return collectConfig;
        }

        public void setExtra(JSONObject extra) {
            if (BuildConfig.debug) {
                ALLog.d("collectwp", "NewCollectorImpl: setExtra");
            }
            try {
                // A missing "loc_scene" sets the scene to "0". A null extra throws, and the
                // exception is only logged.
                this.collectConfig.getModeConfig().setScene(extra.optString("loc_scene", "0"));
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        public void startCollect() {
            LocationConfigHolder.setCallback(new UploadCallback());
        }

        public void stopCollect() {
            if (this.collectEngine != null) {
                if (BuildConfig.debug) {
                    ALLog.d("collectwp", "NewCollectorImpl destroyCollect ");
                }
                this.collectEngine.stop();
            }
        }

        public void pauseCollect() {
            if (this.collectEngine != null) {
                this.collectEngine.pause();
            }
        }

        public void resumeCollect() {
            if (this.collectEngine != null) {
                this.collectEngine.resume();
            }
        }

        public void onExitApp() {
            if (BuildConfig.debug) {
                ALLog.d("collectwp", "NewCollectorImpl exitAppToDo ");
            }
        }

        public void handleConfig(JSONObject config) {
            if (this.collectEngine != null) {
                this.collectEngine.updateConfig(config);
            }
        }

        public void initEngine() {
            if (this.collectConfig != null && this.collectEngine != null) {
                if (BuildConfig.debug) {
                    ALLog.d("collectwp", "NewCollectorImpl init ");
                }
                this.collectEngine.start(this.collectConfig);
            }
        }
    }

    private CollectWrapper() {
    }

    public static CollectWrapper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CollectWrapper();
                }
            }
        }
        return instance;
    }

    public void init(AmapLooper amapLooper) {
        boolean switchOn = false;
        if (BuildConfig.debug) {
            ALLog.d("collectwp", "采集预初始!");
        }
        this.destroyed = false;
        // Every product id except 3 starts with collection on. A cloud update can later change
        // this through "cs".
        if (HeaderConfig.getProductId() != 3) {
            switchOn = true;
        }
        this.collectSwitch = switchOn;
        // On a repeated init, such as after destroy, an existing collector is restarted here.
        // initCollector only builds a collector when none exists, so it would not restart one.
        if (this.collectSwitch && this.collector != null) {
            this.collector.initEngine();
            this.collector.startCollect();
        }
        this.handler = AmapContext.getHandlerThreadManager().createHandler(amapLooper, null);
        // This runnable is not cancelled by destroy, which is why initCollector checks destroyed
        // itself.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BuildConfig.debug) {
                    ALLog.d("collectwp", "强制执行采集初始化");
                }
                CollectWrapper.this.initCollector();
            }
        }, 15000);
        AmapCloudManager.getInstance().addListener(this.cloudListener, amapLooper);
    }

    public void destroy() {
        // destroyed is set first so a pending delayed init or a racing cloud update cannot create
        // a collector afterwards. An existing collector is stopped but kept.
        this.destroyed = true;
        if (this.collector != null) {
            this.collector.stopCollect();
        }
        AmapCloudManager.getInstance().removeListener(this.cloudListener);
    }

    public void dispatchExtra(JSONObject extra) {
        if (this.collector != null) {
            this.collector.setExtra(extra);
        }
    }

    /**
     * synchronized and the null check let both the delayed runnable and a cloud update call this,
     * yet only one CollectorImpl is ever built.
     */
    private synchronized void initCollector() {
        if (BuildConfig.debug) {
            WrapperDebugLog.d(new StringBuilder("执行初始化:采集开关").append(this.collectSwitch).append(", 实例初始化："), this.collector == null, "collectwp");
        }
        if (this.collectSwitch && this.collector == null && !this.destroyed) {
            this.collector = new CollectorImpl();
            this.collector.initEngine();
            this.collector.startCollect();
            UpTunnel.addCount(100230);
        }
    }

    private void updateConfig(JSONObject config) {
        if (config != null) {
            try {
                // A missing "cs" defaults to 1, so only an explicit other value turns collection
                // off. Turning it off here does not stop a running collector; it only prevents
                // creation.
                if (config.optInt("cs", 1) == 1) {
                    this.collectSwitch = true;
                } else {
                    this.collectSwitch = false;
                }
                if (BuildConfig.debug) {
                    ALLog.d("collectwp", "AmapCollectWrapper mCollectSwitch is " + this.collectSwitch);
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
        // Creation runs before forwarding, so the first cloud update can create the collector and
        // then deliver this config to it at once.
        initCollector();
        if (this.collector != null) {
            this.collector.handleConfig(config);
        }
    }

    public void pause() {
        if (this.collector != null) {
            this.collector.pauseCollect();
        }
    }

    public void resume() {
        if (this.collector != null) {
            this.collector.resumeCollect();
        }
    }

    public void onAppExit() {
        if (this.collector != null) {
            this.collector.onExitApp();
        }
    }

    /**
     * Returns the same value that UploadCallback uses as its upload key.
     */
    public static String getSessionId() {
        return CollectionManagerProxy.getVersion();
    }
}
