/*
 * Runs one offline fix from a sensor fingerprint and records its inputs for training. locate
 * builds an OfflineRequest by key lookup in OfflineCache and a LocateContext from the freshest,
 * strongest WiFis, then asks OfflineLocator for a fix unless its highAccuracy flag is set. It logs
 * the attempt and saves both objects, on a background handler when product id 8 has one running
 * and inline otherwise, then filters the fix through checkResult. correct builds the same two
 * objects and passes them to OfflineCorrector. start6 must run before locate for the background
 * save path to exist, and release tears it down.
 */
package com.amap.location.offline.core;

import com.amap.location.offline2.core.cache.OfflineCache;
import com.amap.location.offline2.core.model.LocateContext;
import com.amap.location.offline2.core.model.OfflineRequest;
import com.amap.location.offline2.core.model.WifiEntry;
import com.amap.location.offline2.core.trainer.OfflineTrainer;
import com.amap.location.offline2.OfflineConfig;
import com.amap.location.offline2.OfflineFlags;
import com.amap.location.offline2.OfflineManager;
import com.amap.location.offline2.OfflineSession;
import com.amap.location.offline2.recorder.TrainingRecorder;
import com.amap.location.offline2.util.LocationJsonUtil;
import com.amap.location.offline2.util.LocationKeyUtil;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 离线定位核心类
 *
 * 作用：
 * 1. 进行离线定位
 * 2. 保存训练数据
 * 3. 提供定位和纠错接口
 */
public class OfflineCore {

    /**
     * Passed to the trainer at construction and to OfflineCorrector.correct; updateSession only
     * forwards to the trainer, so this field keeps the constructor's session.
     */
    private OfflineSession session;
    private OfflineConfig config;
    private OfflineTrainer trainer; // 离线训练器实例
    /**
     * Assigned inside the looper-prepared callback, so it can still be null just after start6
     * returns; locate then falls back to saving on the caller's thread.
     */
    private AmapHandler handler2;
    private AmapHandlerThread handlerThread;
    /**
     * Counts saveResult calls since the last cache cleanup; cleanup runs once the count passes 20.
     */
    private int savedCount = 0; // 保存次数，超过阈值后清理缓存
    private WifiRssiComparator wifiComparator = new WifiRssiComparator();

    /**
     * Orders by rssi descending, so a WiFi at -40 comes before one at -70; encodeWifis relies on
     * this to keep the strongest entries when it caps the list.
     */
    public static class WifiRssiComparator implements Comparator<AmapWifi> {
        private WifiRssiComparator() {}

        @Override
        public int compare(AmapWifi a, AmapWifi b) {
            // RSSI越大信号越强，降序排列（大的在前）
            return Integer.compare(b.rssi, a.rssi);
        }
    }

    /**
     * The trainer is created here but not started; OfflineManager.createCore calls start6 right
     * after construction.
     */
    public OfflineCore(OfflineSession session, OfflineConfig config) {
        this.session = session;
        this.config = config;
        this.trainer = new OfflineTrainer(session, config);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The handler's pending saves are dropped before the thread quits, so queued saveResult
        // calls for earlier fixes are not run.
        trainer.release();
        if(HeaderConfig.getProductId() == 8){
            if(handler2 != null){
                handler2.removeCallbacksAndMessages(null);
                handler2 = null;
            }
            if(handlerThread != null){
                handlerThread.quitThread();
            }
        }
    }

    /**
     * 暂停离线功能（暫停訓練）
     */
    public void pause() {
        trainer.pause();
    }

    /**
     * 恢复离线功能（恢復訓練）
     */
    public void resume() {
        trainer.resume();
    }

    /**
     * Only product id 8 gets a background thread; for other products handler2 stays null and every
     * save runs inline in locate.
     */
    public void start6() {
        trainer.start();
        if(HeaderConfig.getProductId() == 8){
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("offlineTrainLocatioin", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    handler2 = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                }
            });
            handlerThread.start();
        }
    }

    /**
     * 更新会话信息（设备切换时调用）
     *
     * @param newSession 新的会话信息
     */
    public void updateSession(OfflineSession newSession) {
        trainer.updateSession(newSession);
    }

    /**
     * 离线定位
     *
     * @param fps 定位特征
     * @param minWifi 最小WiFi数量要求
     * @param highAccuracy 是否高精度模式
     * @return 定位结果
     */
    public AmapLocationNetwork locate(AmapFps fps, int minWifi, boolean highAccuracy) {
        // Any Throwable from loading, locating, logging or saving is logged and turned into null,
        // so callers see a failure the same way as no fix.
        try {
            // 加载离线数据
            OfflineRequest service = loadRequest(fps);

            // 编码WiFi数据
            LocateContext context = prepareTraining(fps);

            // 离线定位
            AmapLocationNetwork amapLocationNetwork = null;
            // With highAccuracy true the locator is skipped and the fix stays null, but the
            // request and context are still saved below; OfflineManager.locateQuick uses this to
            // feed training only.
            if(!highAccuracy){
                amapLocationNetwork = OfflineLocator.locate(service, context, minWifi);
            }
            // formatLog returns an empty string on error, so the line still carries the "locoff:"
            // prefix.
            String logData = "locoff:" + formatLog(fps, amapLocationNetwork, context, service,
                    minWifi,  highAccuracy);
            ALLog.i("offcore", logData);
            // The same text is reported as block data only when the config enables it; getBytes
            // uses the platform default charset.
            if(config.isBlockReportEnabled()){
                UpTunnel.reportBlockData(100524, logData.getBytes());
            }
            if (OfflineFlags.debugEnabled) {
                ALLog.d("offline", "进行训练++ "+ highAccuracy);
            }
            // handler2 is rechecked here because it is filled asynchronously after start6.
            if (HeaderConfig.getProductId() == 8 && handler2 != null){
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the handler thread with the objects built for this call,
                        // so the save may happen after locate has returned.
                        saveResult(service, context);
                    }
                });
            }else{
                saveResult(service, context);
            }
            // 校验定位结果
            AmapLocationNetwork result = checkResult(minWifi > 0, amapLocationNetwork);
            if (OfflineFlags.debugEnabled && !highAccuracy) {
                ALLog.d("offline", "离线定位结果:" + LocationJsonUtil.toJson(result));
            }
            return result;
        } catch (Throwable e) {
            ALLog.e("offcore", e);
            return null;
        }
    }

    /**
     * Order matters: both objects go to OfflineCorrector and the request to TrainingRecorder
     * before the counter moves, so a cleanup on this call follows this call's save.
     */
    private void saveResult(OfflineRequest service, LocateContext context) {
        OfflineCorrector.save(service);
        OfflineCorrector.save(context);
        TrainingRecorder.getInstance().record(service);
        savedCount++;
        // With the strict greater-than, the 21st save since the last reset triggers cleanup and
        // sets the count back to 0.
        if (savedCount > 20) {
            OfflineCache.getInstance().cleanup();
            savedCount = 0;
        }
    }

    /**
     * 启用纠错
     *
     * @param fps 定位特征
     * @param rawLocation 原始定位结果
     */
    public void correct(AmapFps fps, AmapLocationNetwork rawLocation , String clientTime) {
        // Nothing is corrected without a raw fix, so a null rawLocation is silently ignored.
        if (rawLocation == null || config == null) {
            return;
        }
        // A raw fix with accuracy 1200 against the default limit of 1000 is skipped; one exactly
        // at the limit is corrected.
        if(rawLocation.getAccuracy() > config.getAccuracyLimit()){
            if (OfflineFlags.debugEnabled) {
                ALLog.d("offcore", "精度超限制不进行校正,accuracy:" + rawLocation.getAccuracy() + " limit:" + config.getAccuracyLimit());
            }
            return ;
        }
        // Builds the request and context the same way as locate, so prepareTraining also stores a
        // fresh context in the cache on every correct call.
        OfflineRequest service = loadRequest(fps);
        LocateContext context = prepareTraining(fps);
        OfflineCorrector.correct(session, service, context, rawLocation, clientTime);
    }

    // ==================== Private Methods ====================

    /**
     * 加载离线数据
     */
    private OfflineRequest loadRequest(AmapFps fps) {
        // The cache lookup needs both the key built from the fingerprint and its hash.
        String key = LocationKeyUtil.buildKey(fps);
        long hash = LocationKeyUtil.hash(key);

        return OfflineCache.getInstance().get(key, hash);
    }

    // 过滤过期WiFi，按信号强度排序后拼接WiFi哈希
    private String encodeWifis(AmapFps fps, LocateContext context) {
        StringBuilder sb = new StringBuilder();
        // With no WiFis the method returns an empty string and leaves context.requestCount and
        // wifiMap untouched.
        if (fps.wifis.size() > 0) {
            // 过滤过期WiFi并排序
            List<AmapWifi> validWifis = new ArrayList<>();
            for (AmapWifi wifi : fps.wifis) {
                if (wifi == null) {
                    continue;
                }

                // Age is in whole seconds after integer division: 15900 ms gives 15 s, which
                // passes a max age of 16, while 16000 ms gives 16 and is dropped.
                int wifiAge = (int) ((AmapContext.getPlatformStatus().getCurrentTimeMillis() -
                        wifi.lastUpdateUtcMills) / 1000L);
                // The max age comes from the OfflineManager singleton's config, not from this
                // instance's config field.
                if (wifiAge >= OfflineManager.getInstance().getWifiMaxAge()) {
                    continue;
                }
                validWifis.add(wifi);
            }

            // Sorting happens before the cap so that the 30 kept entries are the strongest.
            Collections.sort(validWifis, wifiComparator);

            int size = Math.min(validWifis.size(), 30);
            boolean isFirst = true;

            // requestCount is the capped count of fresh WiFis, including any later skipped for a
            // -1 hash; e.g. 40 fresh WiFis give 30.
            context.requestCount = size;

            for (int i = 0; i < size; i++) {
                AmapWifi wifi = validWifis.get(i);
                if (wifi == null) {
                    continue;
                }

                // 使用共享哈希函数
                long lk = LocationKeyUtil.hash(wifi.mac);
                // A MAC whose hash is -1 is left out of both the key string and the map.
                if (lk == -1L) {
                    continue;
                }

                // Joins the hashes with commas and no trailing separator, e.g. "h1,h2,h3".
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(',');
                }
                sb.append(lk);

                // 构建WiFiMap
                WifiEntry entry = new WifiEntry();
                entry.key = lk;
                entry.mac = wifi.mac;
                entry.rssi = wifi.rssi;
                // Two MACs with the same hash both appear in the string, but the map keeps only
                // the later, weaker one.
                context.wifiMap.put(lk, entry);
            }
        }
        return sb.toString();
    }

    /**
     * 校验定位结果
     * 高精度模式下且定位结果是cell时不返回
     *
     * @param highAccuracy 是否高精度模式
     * @param amapLocationNetwork 定位结果
     * @return 定位结果（如果不满足条件返回null）
     */
    private AmapLocationNetwork checkResult(boolean highAccuracy,
                                            AmapLocationNetwork amapLocationNetwork){
        // locate passes minWifi > 0 as the flag here; with the flag set, a fix whose cache type is
        // "file" (the one OfflineLocator gives to cell-only fixes) is dropped and counted.
        if(amapLocationNetwork == null){
            return null;
        }
        // 高精度模式下且定位结果是cell时不返回
        if(highAccuracy && "file".equals(amapLocationNetwork.getCacheType())){
            UpTunnel.addCount(100507);
            return null;
        }
        // Each fix that passes is counted once, under a different counter for each flag value.
        if(highAccuracy){
            UpTunnel.addCount(100035);
        }else{
            UpTunnel.addCount(100036);
        }

        if (OfflineFlags.debugEnabled) {
            ALLog.d("offcore", "highAccuracySuccess:"+highAccuracy);
        }

        return amapLocationNetwork;
    }

    /**
     * Produces semicolon-separated fields: time, minWifi, highAccuracy, the main cells reported
     * with newApi in braces, the fix as JSON, the WiFi map and the request; any exception yields
     * an empty string.
     */
    private String formatLog(AmapFps amapFps, AmapLocationNetwork amapLocationNetwork,
                             LocateContext context, OfflineRequest service, int minWifi, boolean highAccuracy) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(AmapContext.getPlatformStatus().getCurrentTimeMillis());
            sb.append(";");
            sb.append(minWifi);
            sb.append(";");
            sb.append(highAccuracy);
            sb.append(";");
            sb.append("{");
            for (AmapCell amapCell : amapFps.cells) {
                if (amapCell.newApi && amapCell.main) {
                    sb.append(amapCell.toString());
                }
            }
            sb.append("}").append(";");
            sb.append(LocationJsonUtil.toJson(amapLocationNetwork)).append(";");
            sb.append(context.wifiMap.toString()).append(";");
            sb.append(service.toString());
            return sb.toString();
        } catch (Exception e) {
            ALLog.d(e);
        }
        return "";
    }


    /**
     * 准备训练缓存
     */
    private LocateContext prepareTraining(AmapFps fps) {
        // The joined WiFi hash string from encodeWifis becomes the cache key under which the
        // filled context is stored.
        LocateContext context = new LocateContext();
        String key = encodeWifis(fps, context);
        OfflineCache.getInstance().put(key, context);
        return context;
    }

}
