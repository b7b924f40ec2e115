/*
 * Single process-wide entry point for the offline module. start fills the session and config only
 * if they are missing, then replaces the core; reset clears all three so the next start takes new
 * values. The locate and correct calls are refused unless isAvailable holds, and otherwise go
 * through OfflineCore; locateWithAccuracy also counts outcomes and copies address fields from a
 * recent fix. State-changing methods are synchronized on the instance, while the config getters
 * read config without a check and so need start to have run.
 */
package com.amap.location.offline2;

import com.amap.location.offline.core.OfflineCore;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

/**
 * 离线定位管理器（单例）
 * 
 * 职责：
 * 1. 管理离线功能的生命周期
 * 2. 统一外部调用入口
 * 
 * 使用方式：
 * 1. 首次使用时调用 start(session, config) 启动
 * 2. 使用 locateOffline(fps, minCount, highAccuracy) 定位
 * 3. 切换 session 时调用 updateSession(session)
 */
public class OfflineManager {
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OfflineManager instance;

    private OfflineConfigProxy config;
    private OfflineSession session;
    private OfflineCore core;
    
    private OfflineManager() {
        // 私有构造，单例
    }
    
    public static OfflineManager getInstance() {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Uses whatever session and config are current and starts the new core's trainer and handler
     * thread.
     */
    private void createCore() {
        core = new OfflineCore(session, config);
        core.start6();
    }
    
    // ==================== 公开API ====================
    
    /**
     * 重置离线模块
     * 
     * 销毁核心组件，等下次start重建
     */
    public synchronized void reset() {
        // Clearing session and config makes isAvailable false until start runs again.
        session = null;
        config = null;
        if (core != null) {
            core.release();
            core = null;
        }
    }

    /**
     * 暂停离线模块
     */
    public synchronized void pause() {
        if (core != null) {
            core.pause();
        }
    }

    /**
     * 恢复离线模块
     */
    public synchronized void resume() {
        if (core != null) {
            core.resume();
        }
    }
    
    /**
     * 检查离线功能是否可用
     * 
     * @return true 如果模块已初始化且启用
     */
    public synchronized boolean isAvailable() {
        // Needs a session marked ready, a config, and config.isEnabled; the proxy defaults to
        // enabled.
        return session != null && session.ready && config!=null && config.isEnabled();
    }

    /**
     * These getters read config directly, so they fail if called before start or after reset.
     */
    public float getAccuracyFactor(){
        return config.getAccuracyFactor();
    }

    public int getMaxRecords(){
        return config.getMaxRecords();
    }

    public int getCacheMaxAge(){
        return config.getCacheMaxAge();
    }

    public int getWifiMaxAge(){
        return config.getWifiMaxAge();
    }
    
    /**
     * 启动离线模块
     * 
     * @param session 会话信息，为空时使用默认会话
     * @param offlineConfig 离线配置
     */
    public synchronized void start(OfflineSession session, OfflineConfig offlineConfig) {
        // A second start keeps the existing session and ignores the argument; updateSession is the
        // way to swap it.
        if(this.session==null){
            if(session != null){
                this.session = session;
            } else {
                this.session = new OfflineSession();
            }
        }

        // Likewise a second start keeps the existing config proxy and ignores the new
        // offlineConfig until reset.
        if(this.config==null) {
            this.config = new OfflineConfigProxy();
            if (offlineConfig != null) {
                this.config.delegate = offlineConfig;
            }
        }
        // The old core is released before the new one is built so its trainer and handler thread
        // stop.
        if (core != null) {
            core.release();
        }
        createCore();
    }
    
    /**
     * 更新会话信息（设备切换时调用）
     * 
     * @param session 新的会话信息
     */
    public synchronized void updateSession(OfflineSession session) {
        // A null session is ignored; otherwise both this field and the core's trainer get the new
        // one.
        if (session != null) {
            this.session = session;
            if (core != null) {
                core.updateSession(session);
            }
        }
    }

    
    /**
     * 离线定位
     * 
     * @param fps 定位特征（包含基站和WiFi信息）
     * @param highAccuracy 是否高精度模式
     * @param highAccLoc 用于补充逆地理信息的历史定位
     * @return 定位结果，如果定位失败返回null
     */
    public synchronized AmapLocationNetwork locateWithAccuracy(AmapFps fps, boolean highAccuracy, AmapLocationNetwork highAccLoc) {
        // 高精度请求时使用配置的最小数量
        int minCellCount = (highAccuracy && config != null)? config.getMinCellCount() : 0;
        // 记录请求次数
        if(highAccuracy){
            // Request counters are split by mode before any locate is tried.
            UpTunnel.addCount(100033);
            UpTunnel.addCount(100081);
        } else{
            UpTunnel.addCount(100034);
            UpTunnel.addCount(100082);
        }
        if(OfflineFlags.debugEnabled){
            ALLog.d("OfflineManager", "highAccuracyRequest:" + highAccuracy);
        }
        // The minimum cell count goes in as minWifi and highAccuracy as false, so the locator
        // always runs; with highAccuracy true and the default 8, checkResult gets a true flag and
        // drops cell-only fixes.
        AmapLocationNetwork amapLocationNetwork = locateOffline(fps, minCellCount, false);
        // A fix counts as a success only when it is non-null and isCorrect is true; everything
        // else goes to the failure counters.
        if(amapLocationNetwork != null && amapLocationNetwork.isCorrect()){
            if(highAccuracy){
                UpTunnel.addCount(100083);
            }else{
                UpTunnel.addCount(100084);
            }
        } else {
            if(highAccuracy){
                UpTunnel.addCount(100085);
            }else{
                UpTunnel.addCount(100086);
            }
        }
        // Address fields are filled after counting, so counting does not depend on them.
        fillGeoInfo(amapLocationNetwork, highAccLoc);
        return amapLocationNetwork;
    }

    /**
     * A minWifi above 0 makes OfflineCore drop cell-only fixes; a true highAccuracy skips locating
     * and only saves training data.
     */
    public synchronized AmapLocationNetwork locateOffline(AmapFps fps, int minWifi, boolean highAccuracy) {
        if(!isAvailable()) {
            return null;
        }
        if (core == null) {
            createCore();
        }
        return core.locate(fps, minWifi, highAccuracy);
    }
    
    /**
     * 仅更新训练数据，不进行离线定位
     * 
     * @param fps 定位特征
     */
    public synchronized void locateQuick(AmapFps fps) {
        // Passing true makes OfflineCore skip the locator and only save training data, so this
        // always returns nothing useful.
        locateOffline(fps, 0, true);
    }
    
    /**
     * 启用纠错
     * 
     * @param fps 定位特征
     * @param rawLocation 原始定位结果
     */
    public synchronized void correct(AmapFps fps, AmapLocationNetwork rawLocation, String geoInfo) {
        // When no core exists one is created and this call's correction is not applied.
        if (!isAvailable()) {
            return;
        }
        if (core == null) {
            createCore();
        } else {
            core.correct(fps, rawLocation, geoInfo);
        }
    }

    /**
     * 用60秒内的历史定位补充逆地理信息
     * @param target 待写入的原始定位对象
     * @param history 可操作的缓存数据
     */
    public void fillGeoInfo(AmapLocationNetwork target, AmapLocationNetwork history){
        // History is used only if it is at most 60000 ms old: a 45 s old fix is copied, a 61 s old
        // one is not.
        if(history != null && target != null &&
                (AmapContext.getPlatformStatus().getCurrentTimeMillis() - history.getLocationUtcTime() <= 60000L)){
            try {
                if (OfflineFlags.debugEnabled) {
                    ALLog.d("OfflineManager", "填充逆地理信息前:" + target.toJSONObject().toString());
                }
                // Copies 13 address fields verbatim from history, replacing the target's values;
                // exceptions are swallowed so a failed copy leaves the fix usable.
                target.setRdesc(history.getRdesc());
                target.setCitycode(history.getCitycode());
                target.setDesc(history.getDesc());
                target.setAdcode(history.getAdcode());
                target.setCountry(history.getCountry());
                target.setProvince(history.getProvince());
                target.setCity(history.getCity());
                target.setDistrict(history.getDistrict());
                target.setRoad(history.getRoad());
                target.setStreet(history.getStreet());
                target.setNumber(history.getNumber());
                target.setPoiid(history.getPoiid());
                target.setAoiname(history.getAoiname());
                if (OfflineFlags.debugEnabled) {
                    ALLog.d("OfflineManager", "填充逆地理信息后:" + target.toJSONObject().toString());
                }
            } catch (Exception ignored) {
                // ignore
            }
        }
    }
}
