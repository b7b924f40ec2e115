/*
 * Wraps one CollectionManager behind synchronized lifecycle calls so callers can start, pause,
 * resume and stop it in any order. The flags started, paused and startOnResume decide whether a
 * call is forwarded, ignored or deferred. updateConfig applies cloud settings in place to the
 * shared CollectConfig, and restart replaces the manager only when the fps grid or track switch
 * flips. getVersion returns a fixed string.
 */
package com.amap.location.collect;

import com.amap.location.collect.network.CollectResult;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class CollectionManagerProxy {

    private CollectionManager collectionManager;
    private boolean started;
    private boolean paused;
    /**
     * Set when restart builds a manager while paused; the first resume then calls start2 on it
     * instead of resume.
     */
    private boolean startOnResume;
    private CollectConfig config;

    /**
     * 服务端配置变化重新初始化采集
     */
    private synchronized void restart() {
        if (!started) {
            return;
        }

        // Shutdown of the old manager is only queued or deferred, so its thread may still be
        // tearing down while the new one starts.
        collectionManager.shutdown();

        // The new manager gets the same config instance that updateConfig just changed in place.
        collectionManager = new CollectionManager(config);
        // While paused the new manager is started on resume: its set-up on its own thread would
        // start collecting after a pause() made here.
        if (paused) {
            startOnResume = true;
        } else {
            collectionManager.start2();
        }
    }

    /**
     * A second start, or a null config, is ignored; stop resets started so start can run again.
     */
    public synchronized void start(CollectConfig config) {
        if (started || config == null) {
            return;
        }
        if (DebugFlags.DEBUG) {
            ALLog.d("CollectionManagerProxy", "初始化采集");
        }
        started = true;

        this.config = config;
        collectionManager = new CollectionManager(config);
        collectionManager.start2();
    }

    public synchronized void resume() {
        if (!started) {
            return;
        }

        if (paused) {
            // Only the first resume after a pause acts, because repeated calls see paused already
            // false.
            if (startOnResume) {
                startOnResume = false;
                collectionManager.start2();
            } else {
                collectionManager.resume();
            }
            paused = false;
            ALLog.i("CollectionManagerProxy", "collection resume");
        }
    }

    public synchronized void pause() {
        if (!started) {
            return;
        }

        // Repeated pause calls are ignored until a resume clears paused.
        if (!paused) {
            collectionManager.pause();
            paused = true;
            ALLog.i("CollectionManagerProxy", "collection pause");
        }
    }

    public synchronized CollectResult getLocationData() {
        CollectResult data = null;
        if (started) {
            data = collectionManager.getCachedData();
            if (DebugFlags.DEBUG) {
                ALLog.d("CollectionManagerProxy", "获取随网络定位数据:" + data);
            }
        }

        return data;
    }

    /**
     * 停止采集
     */
    public synchronized void stop() {
        if (started) {
            if (DebugFlags.DEBUG) {
                ALLog.d("CollectionManagerProxy", "销毁采集");
            }
            // Clearing every flag lets a later start begin fresh, without a deferred start left
            // over from an earlier restart.
            collectionManager.shutdown();
            started = false;
            paused = false;
            startOnResume = false;
        }
    }

    public synchronized void updateConfig(JSONObject json) {
        if (started) {
            //更新配置前的采集开关
            boolean oldUseHotGrid = this.config.getHotGridConfig().isGridEnabled();
            boolean oldUseTrack = this.config.getModeConfig().isTrackEnabled();

            //应用最新云控配置
            CloudConfigParser.applyCloudConfig(json, this.config);

            // Other changed values reach the running manager through the shared config object;
            // only a flip of either switch rebuilds it.
            if (oldUseHotGrid != this.config.getHotGridConfig().isGridEnabled() || oldUseTrack != this.config.getModeConfig().isTrackEnabled()) {
                restart();
            }
        }
    }

    public synchronized void onUploadResult(boolean result, CollectResult collectResult) {
        // Calls made before start or after stop are ignored.
        if (started) {
            if (DebugFlags.DEBUG) {
                ALLog.d("CollectionManagerProxy", "随网络定位上传成功:" + result + "," + collectResult);
            }

            collectionManager.onUploadResult(result, collectResult);
        }
    }

    public static String getVersion() {
        return "v75";
    }

}
