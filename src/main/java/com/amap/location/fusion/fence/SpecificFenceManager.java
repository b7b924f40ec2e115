/*
 * Watches fed locations against fences loaded from a cloud-configured source and, per fence type,
 * runs that type's locators while the device is inside one of its fences. create reads the cloud
 * config, registers locator classes in LocatorFactory and initialises the indoor plugin; it
 * returns a manager only when the config enables it. startLocation and feedLocation pass fixes to
 * updateLocation, which asks each FenceGroup's FenceState for a state. Entering a fence starts the
 * group's PriorityLocationManager, and leaving one stops it. Every group's result goes through the
 * shared SpecificReportFilter, which reports only while running. fenceStates is guarded by the
 * manager's monitor, both in the synchronized methods and in parseFence.
 */
package com.amap.location.fusion.fence;

import com.amap.location.fusion.LogConfig;
import com.amap.location.fusion.engine.fence.locator.SpecificLocator3;
import com.amap.location.fusion.engine.fence.locator.SpecificLocator5;
import com.amap.location.fusion.engine.fence.locator.SpecificLocator6;
import com.amap.location.fusion.engine.BaseLocationProvider;
import com.amap.location.fusion.util.FusionStateHolder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.icecream.PluginClassLoader;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.AbstractPriorityLocationFilter;
import com.amap.location.support.location.IPluginLocator;
import com.amap.location.support.location.LocationFilterCallback;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;
import com.huawei.hms.HmsRtkLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定位和FenceManager都类似；
 */
public class SpecificFenceManager extends BaseLocationProvider{
    /**
     * Static, so the plugin loader is built once and reused by later calls to create.
     */
    private static PluginClassLoader<IPluginLocator> pluginLoader;
    private final AmapLooper looper;
    /**
     * Keyed by fence type. parseFence adds an entry the first time it sees a type; it never
     * removes entries and only empties their fence lists.
     */
    private final Map<Integer, FenceGroup> fenceStates;
    private String cloudUrl = "http://fence.example/specific-fence_v3/";
    /**
     * Volatile because parseFence reads it outside the manager's lock, while updateLocation writes
     * it under the lock.
     */
    private volatile AmapLocation lastLocation;
    private final SpecificFenceLoader fenceLoader;
    /**
     * Stays 0 until the first successful parse, so feedLocation does not force a reload before
     * that; onForeground treats 0 as stale.
     */
    private long lastLoadTime;
    /**
     * Shared by every FenceGroup; each group feeds it with its type id as priority, so groups of
     * different types are ranked against each other.
     */
    private SpecificReportFilter reportFilter;

    private static boolean debug = false;
    private boolean running;

    /**
     * Reachable only through create. A blank cloudUrl keeps the default field value.
     */
    private SpecificFenceManager(String cloudUrl, boolean cityFence,
                                 AmapLooper looper) {
        String path = FileUtils.getInnerStoragePath() + "/specific";
        if(!TextUtils.isEmpty(cloudUrl)){
            this.cloudUrl = cloudUrl;
        }
        this.looper = looper;
        fenceStates = new HashMap<>();
        fenceLoader = new SpecificFenceLoader("specific", path, looper, cityFence);
        reportFilter = new SpecificReportFilter(looper);
    }
    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public synchronized void startLocation() {
        ALLog.s("SpecificFenceManager", "req spe loc");
        // Replays a cached fix only if it is under 20000 ms old, e.g. a fix 15 s old is replayed
        // and one 25 s old is not. The replay first marks each FenceState with setEasyEnter.
        if(lastLocation != null && AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastLocation.getLocationUtcTime() < 20000){
            updateLocation(lastLocation, true);
        }
        running = true;
    }

    @Override
    public synchronized void stopLocation() {
        ALLog.s("SpecificFenceManager", "remove spe loc");
        // The FenceGroup entries and their fence lists are kept, so the next start reuses the
        // loaded fences without reloading.
        running = false;
        for (FenceGroup fenceGroup : fenceStates.values()) {
            fenceGroup.fenceState.clear();//清空状态，下次定位等起来的时候直接用
            fenceGroup.locator.stop();
        }
    }

    @Override
    public synchronized void feedLocation(AmapLocation location) {
        if(LogConfig.DEBUG){
            ALLog.d("SpecificFenceManager", "feedLocation");
        }
        // Fixes fed while stopped are dropped entirely and do not update lastLocation or the
        // loader.
        if(!isRunning()){
            return;
        }
        updateLocation(location,false);
        // Forces a reload once the last successful load is over 600 s old, e.g. loaded at t and
        // fed at t+601 s. lastLoadTime only moves on success, so after a failed parse each later
        // fix triggers another load.
        if(lastLoadTime > 0 && AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastLoadTime > 600 * 1000) {
            ALLog.i("SpecificFenceManager", "force load fence");
            fenceLoader.loadFence();
        }
    }

    /**
     * Each group is evaluated separately, so several fence types can be inside fences at once. The
     * FusionStateHolder flag takes the value set by the last group in this loop that entered or
     * left a fence.
     */
    private void updateLocation(AmapLocation location,boolean easyEnter) {
        if (location == null) {
            return;
        }
        if (LogConfig.DEBUG) {
            ALLog.d("SpecificFenceManager", "update:" + easyEnter + ", mFenceStateMap:" + fenceStates.size());
        }
        lastLocation = location;
        // The loader sees every fix before the fence checks, including the replayed one from
        // startLocation.
        fenceLoader.onLocationChanged(location);
        for (FenceGroup fenceGroup : fenceStates.values()) {
            if (easyEnter) {
                fenceGroup.fenceState.setEasyEnter();
            }
            int state = fenceGroup.fenceState.getState(location.getLatitude(), location.getLongitude());
            if (LogConfig.DEBUG) {
                ALLog.d("SpecificFenceManager", "state:" + state);
            }
            // 2: 进入围栏
            if (state == 2) {
                // The cast holds because parseFence fills every fence list with FenceSpec entries.
                FenceSpec fence = (FenceSpec) fenceGroup.fenceState.getCurrentFence();
                if (fence != null) {
                    FusionStateHolder.getInstance().setInFence(true);
                    ALLog.s("SpecificFenceManager", fenceGroup.id + " come in fence:"
                            + fence.poiid + "#" + fence.locators);
                    // start stops this group's previous run first, so re-entering restarts the
                    // group's locators with the new fence.
                    fenceGroup.locator.start(fence);
                } else {
                    ALLog.i("SpecificFenceManager", fenceGroup.id + " come in fence?");
                }
            }
            if (state == 5) {
                //退出电子围栏
                FusionStateHolder.getInstance().setInFence(false);
                ALLog.s("SpecificFenceManager", fenceGroup.id + " come out of fence");
                fenceGroup.locator.stop();
            }
        }
    }

    /**
     * Returns null when the config has enable false or reading it throws, so callers must handle
     * null. Locator id 9 is registered even when the manager is disabled.
     */
    public static SpecificFenceManager create(AmapLooper looper) {
        long size = -1L;
        JSONObject cloud = null;
        SpecificFenceManager ret = null;
        // The HMS RTK locator, which GnssLocationProvider's HMS locator makes by id 9.
        LocatorFactory.getInstance().put("9", HmsRtkLocator.class);
        try{
            cloud = AmapCloudManager.getInstance().getCloud("specific", new JSONObject());
            boolean enable = cloud.optBoolean("enable", false);
            String url = cloud.optString("url", "");
            // Only a URL ending in a slash gets one of three manufacturer-dependent suffixes; a
            // URL without a trailing slash is used unchanged, and an empty one leaves the
            // constructor's default.
            if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
                if (ManuUtil.isHonor()) {
                    url += "honor";
                } else if (ManuUtil.isHuawei()) {
                    url += "hw";
                } else {
                    url += "other";
                }
            }
            boolean cityFence = cloud.optBoolean("city", false);
            if (enable) {
                String locator = cloud.optString("locator", "");
                //加载Indoor locator
                if (!locator.contains("_2_")) {
                    LocatorFactory.getInstance().remove("2");
                    debug = LogConfig.DEBUG;
                }

                if (locator.contains("_3_")) {
                    LocatorFactory.getInstance().put("3", SpecificLocator3.class);
                }
                if (locator.contains("_5_")) {
                    LocatorFactory.getInstance().put("5", SpecificLocator5.class);
                }
                if (locator.contains("_6_")) {
                    LocatorFactory.getInstance().put("6", SpecificLocator6.class);
                }
                // Plugin failures are caught here so that the manager is still created; size stays
                // -1 in the log when the plugin is missing or throws.
                try {
                    long start = AmapContext.getPlatformStatus().getElapsedRealtime();
                    if (pluginLoader == null) {
                        pluginLoader = new PluginClassLoader<>("locator");
                    }
                    IPluginLocator pluginLocator = pluginLoader.getPluginLoader("indoor");
                    if (pluginLocator != null) {
                        // 初始化一下
                        pluginLocator.init();
                        size = AmapContext.getPlatformStatus().getElapsedRealtime() - start;
                    }
                } catch (Throwable e) {
                    ALLog.e("SpecificFenceManager", e);
                }
                ret = new SpecificFenceManager(url, cityFence, looper);
            }
        }catch (Exception e){
            // Any exception in reading the config leaves ret null, even if it occurs after the
            // registrations above.
            ALLog.d(e);
        }

        ALLog.s("SpecificFenceManager", "init, plugin cost:" + size +
                ",cloud:" + (cloud == null ? "null" : cloud.toString())
                + ", dic:" + HeaderConfig.getDic());
        return ret;
    }

    @Override
    public void init() {

    }

    @Override
    public void onConfigChanged(String newConfigString) {

    }

    @Override
    public void onJsonLocation(JSONObject location) {

    }

    @Override
    public void requestUpdate(boolean isForcibly) {

    }

    @Override
    public void requestRefresh(boolean isForcibly) {

    }

    @Override
    public void onForeground() {
        // 检查电子围栏的更新
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // A reload is triggered when the last load is more than 20 s old, so the first foreground
        // call always loads because lastLoadTime starts at 0.
        if (now - lastLoadTime > 20 * 1000) {
            ALLog.i("SpecificFenceManager", "foregroud notice load fence");
            fenceLoader.loadFence();
        }

        // 主动检查indoor的状态
        AbstractLocator locator = LocatorFactory.getInstance().get("2");
        if (locator != null) {
            // Stops the factory's id-2 locator when it reports running but hasStart is false.
            if (!locator.hasStart() && locator.isRunning()) {
                locator.stopLocation();
            }
        }
    }

    @Override
    public void requestReset(boolean isForcibly) {

    }

    @Override
    public void requestReload(boolean isForcibly) {

    }

    @Override
    public void onBackground() {

    }

    public class SpecificFenceLoader extends FenceLoader {
        private boolean cityFence;

        public SpecificFenceLoader(String folderPath, String fileName,
                                   AmapLooper looper, boolean cityFence) {
            super(folderPath, fileName, looper);
            this.cityFence = cityFence;
        }

        @Override
        public String getUrl() {
            return cloudUrl;
        }

        @Override
        public boolean isCityFence() {
            return cityFence;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void parseFence(File file, AmapLocation amapLocation) {
            try {
                // When debug is on, a specific_fence.txt on external storage, if present, replaces
                // the downloaded file.
                if (SpecificFenceManager.isDebug()) {
                    // 优先读sdcard底下的文件
                    File sdcardFile = new File("sdcard", "specific_fence.txt");
                    if (!sdcardFile.exists()) {
                        sdcardFile = new File(FileUtils.getExternalStoragePath(), "specific_fence.txt");
                    }
                    if (sdcardFile.exists()) {
                        file = sdcardFile;
                    }
                }
                List<String> lines = FileUtils.readLines(file);
                Map<Integer, List<FenceSpec>> tmpMap = new HashMap<>();
                // If no fix has arrived yet this throws, and the catch below leaves all fence
                // lists and lastLoadTime unchanged.
                double lat = lastLocation.getLatitude();
                double lon = lastLocation.getLongitude();
                // Only the first unparsable line of each load is logged; later bad lines are
                // skipped silently.
                boolean badLog = true;
                for (String line : lines) {
                    FenceSpec fenceSpec = FenceSpec.parse(line);
                    if (fenceSpec == null) {
                        if (badLog) {
                            ALLog.w("SpecificFenceManager", "load error:" + line);
                            badLog = false;
                        }
                        continue;
                    }
                    fenceSpec.updateDistance(lat, lon);
                    List<FenceSpec> tmp = tmpMap.get(fenceSpec.fenceType);
                    if (tmp == null) {
                        tmp = new ArrayList<>();
                        tmpMap.put(fenceSpec.fenceType, tmp);
                    }
                    tmp.add(fenceSpec);
                }

                // The lock is taken only for the map updates, so reading and parsing the file do
                // not block location updates.
                synchronized (SpecificFenceManager.this) {
                    // 分类处理
                    for (int fenceType : tmpMap.keySet()) {
                        List<FenceSpec> all = tmpMap.get(fenceType);
                        Collections.sort(all);
                        // Example: 35 fences of one type keep the first 20 after sorting, and 7
                        // fences keep all 7.
                        int size = Math.min(20, all.size());
                        FenceGroup state = fenceStates.get(fenceType);
                        if (state == null) {
                            state = new FenceGroup(fenceType);
                            fenceStates.put(fenceType, state);
                        }
                        List<FenceSpec> subList = all.subList(0, size);
                        state.fenceState.updateFenceList(subList);
                        ALLog.i("SpecificFenceManager", fenceType + " " + "fence load over:" + subList.size());
                        if (LogConfig.DEBUG) {
                            for (int i = 0; i < subList.size(); i++) {
                                ALLog.d("SpecificFenceManager", fenceType + "围栏第" + i + "个:"
                                        + subList.get(i));
                            }
                        }
                    }

                    // 本次没有数据的类型清空围栏
                    for (int fenceType : fenceStates.keySet()) {
                        // Types missing from this file get an empty fence list rather than being
                        // removed, so their groups stay in the map but can no longer enter a
                        // fence.
                        if (tmpMap.get(fenceType) == null) {
                            // 不继续管了
                            fenceStates.get(fenceType).fenceState.updateFenceList(Collections.<FenceSpec>emptyList());
                        }
                    }
                }
                //更新时间
                lastLoadTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            } catch (Exception e) {
                // A failed parse leaves lastLoadTime untouched, which keeps the 600 s reload check
                // in feedLocation active.
                ALLog.e("SpecificFenceManager", e);
            }
        }
    }

    public class FenceGroup {

        /**
         * Each group's manager reports through a LocationFilterCallback whose priority is the
         * group's type id, into the shared reportFilter.
         */
        private final PriorityLocationManager locator;
        private final FenceState fenceState;
        private final int id;

        public FenceGroup(int id) {
            this.id = id;
            fenceState = new FenceState("specific_" + id, 2, 3);
            locator = new PriorityLocationManager(fenceState, new LocationFilterCallback(id, reportFilter),looper);
        }
    }

    public class SpecificReportFilter extends AbstractPriorityLocationFilter {

        public SpecificReportFilter(AmapLooper looper) {
            super(3000, looper);
        }

        @Override
        public void onSubLocationReport(AmapLocation location) {
        }

        @Override
        public void onLocationReport(AmapLocation location) {
            // Drops results that arrive after stopLocation, as well as null fixes.
            if(SpecificFenceManager.this.isRunning() && location != null){
                SpecificFenceManager.this.report(location);
            }

        }

        @Override
        public void onTimeoutReport() {

        }
    }

    /**
     * Set to true only by create for an enabled config whose locator string lacks "_2_" while
     * LogConfig.DEBUG is on; it turns on the file override in parseFence.
     */
    public static boolean isDebug() {
        return debug;
    }
}
