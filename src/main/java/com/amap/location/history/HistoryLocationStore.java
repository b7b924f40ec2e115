/*
 * Keeps a bounded, in-memory list of past GPS and network positions, loads it from a per-process
 * file when constructed, and writes it back at most once a minute, and only when it has changed.
 * The constructor loads the file and posts periodicSaveTask on the given handler. The task reposts
 * itself every 60 seconds until destroy or stopAndSave removes it. addGpsLocation and
 * addNetworkLocation append entries, evict the oldest ones when the NetLocConfig caps are reached,
 * and set the flag the task checks. getHistoryLocations returns recent entries only when the
 * current fingerprint has few distinct cells and Wi-Fi networks.
 */
package com.amap.location.history;

import com.amap.location.fps.DebugFlags;
import com.amap.location.netloc.NetLocConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.protocal.HistoryLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.SecurityUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 负责进行历史定位保存与使用
 */
public class HistoryLocationStore {

    // 历史定位持久化存储文件
    private File historyFile;
    /**
     * Ordered oldest first: new entries are appended at the end and eviction removes from the
     * head. writeHistory and loadHistory keep this order as line order in the file.
     */
    private LinkedList<HistoryLocation> historyLocations = new LinkedList<>();
    private boolean destroyed = false;
    /**
     * Set by both add methods and cleared only by periodicSaveTask after a write, so the task
     * skips writing when nothing changed.
     */
    private boolean changed;

    private AmapHandler handler;

    /**
     * Once posted, the task keeps rescheduling itself every 60 seconds while handler is non-null
     * and destroyed is false.
     */
    private Runnable periodicSaveTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            if (changed) {
                // 将有变化的历史定位持久化存储
                writeHistory();
                changed = false;
            }
            if (handler != null) {
                handler.postDelayed(periodicSaveTask, 60 * 1000);
            }
        }
    };

    public HistoryLocationStore(AmapHandler handler) {
        this.handler = handler;
        try {
            // If building the path throws, the exception is only logged and historyFile stays null
            // for loadHistory and writeHistory.
            historyFile = new File(FileUtils.getInnerStoragePath(), "hisloc_" + HeaderConfig.getProcessName());
        } catch (Throwable throwable) {
            ALLog.d(throwable);
        }
        loadHistory();
        if (handler != null) {
            // Removing any pending copy before posting keeps a single copy of the task queued.
            handler.removeCallbacks(periodicSaveTask);
            handler.postDelayed(periodicSaveTask, 60 * 1000);
        }
    }

    private void loadHistory() {
        // Each line holds one encoded entry. Lines that decode to null are skipped entirely.
        // Decoded text that makeLocationByText rejects is still logged but not kept.
        List<String> lines = FileUtils.readLines(historyFile);
        StringBuilder originalHistory = new StringBuilder();
        originalHistory.append("restore from：\n");
        for (String line : lines) {
            String decode = SecurityUtils.simpleTextDecode(line);
            if (decode != null) {
                // 将此从历史读取到的加入到原始历史信息
                originalHistory.append(decode);
                originalHistory.append("\n");
                HistoryLocation location = HistoryLocation.makeLocationByText(decode);
                if (location != null) {
                    historyLocations.add(location);
                }
            }
        }
        ALLog.i("nlhisloc", originalHistory.toString());
    }

    // 将缓存数据同步持久化
    private void writeHistory() {
        // Rebuilds the whole file from the list, one encoded line per entry, and the false flag
        // overwrites the old contents rather than appending.
        StringBuilder result = new StringBuilder();
        for (HistoryLocation location : historyLocations) {
            String historyLoc = SecurityUtils.simpleTextEncode(location.toString()) + "\n";
            result.append(historyLoc);
        }
        String history = result.toString();
        // An empty list yields an empty string, so nothing is written and the previous file
        // contents stay on disk.
        if (!TextUtils.isEmpty(history)) {
            FileUtils.writeToFile(history, historyFile, false);
        }
    }

    public void destroy() {
        if (DebugFlags.debug) {
            ALLog.d("nlhisloc", "destroy");
        }
        // 将缓存的最后一份数据持久化存储
        periodicSaveTask.run();
        if(handler!=null) {
            handler.removeCallbacks(periodicSaveTask);
        }
        historyLocations.clear();
        // Set last, so any later run of the task returns at once without writing or reposting.
        destroyed = true;
    }

    /**
     * 结束并保存
     */
    public void stopAndSave() {
        // 将原任务取消并且进行最后保存工作
        if (handler != null) {
            handler.removeCallbacks(periodicSaveTask);
        }
        // run() reposts itself, so the copy it posts is removed again after this last save.
        periodicSaveTask.run();
        if (handler != null) {
            handler.removeCallbacks(periodicSaveTask);
        }
    }

    /**
     * 根据GPS定位更新历史地址数据
     *
     * @param location 定位信息
     */
    public void addGpsLocation(AmapLocation location) {

        HistoryLocation newLocation = HistoryLocation.makeLocationByGpsLocation(location);
        if (newLocation == null) {
            // 非法的GPS定位，直接丢弃
            return;
        }
        HistoryLocation gpsLocation = null;
        HistoryLocation oldestGPSLocation = null;
        int gpsLocationNum = 0;
        // A single pass finds the oldest GPS entry (the first match), the newest one (the last
        // match), and their count.
        for (HistoryLocation pos : historyLocations) {
            if (pos.locType == 1) {
                if (oldestGPSLocation == null) {
                    oldestGPSLocation = pos;
                }
                gpsLocationNum++;
                gpsLocation = pos;
            }
        }
        if (gpsLocation != null) {
            /*
           距离最近一次GPS历史定位在一定范围内则不进行记录,否则就要进行更新
          */
            long locTimeInterval = NetLocConfig.minGpsIntervalSeconds * 1000L;
            float locDisInterval = NetLocConfig.minGpsDistance;
            // A fix is skipped only when both limits hold. If the limits were 10 s and 50 m, a fix
            // 5 s and 20 m from the newest GPS entry would be dropped, while one 5 s and 80 m away
            // would be kept.
            if (newLocation.time - gpsLocation.time < locTimeInterval && newLocation.distanceTo(gpsLocation) < locDisInterval) {
                return;
            }
        }

        // The GPS cap is applied before the overall cap. If removing the oldest GPS entry already
        // brings the size below maxHistoryCount, the overall check removes nothing more.
        if (gpsLocationNum >= NetLocConfig.maxGpsCount) {
            // gps定位超过多个，移除最早gps定位信息
            historyLocations.remove(oldestGPSLocation);
        }
        // removeFirst drops the oldest entry of any type, not just GPS entries.
        if (historyLocations.size() >= NetLocConfig.maxHistoryCount) {
            //  移除最早的定位信息
            historyLocations.removeFirst();
        }
        // 至此则将该定位信息加入到历史定位中
        historyLocations.add(newLocation);
        changed = true;
    }

    /**
     * 判断当前场景是否为稳定场景，即网络定位覆盖不多也稳定
     */
    private boolean isStableFps(AmapFps targetFps) {
        // 基站或wifi数量过多时判为不稳定场景
        if (targetFps == null) {
            return false;
        }
        Set<String> targetCellMap = new HashSet<>();
        // Null or invalid cells are skipped, and keys are collected in a set so duplicate cells
        // count once.
        for (AmapCell amapWifi : targetFps.cells) {
            if (amapWifi == null || !amapWifi.valid()) {
                continue;
            }
            targetCellMap.add(amapWifi.getKeyWithDifferentApi());
        }
        // The test uses >=, so if maxCellCount were 8, exactly eight distinct cells would already
        // make the fingerprint unstable.
        if (targetCellMap.size() >= NetLocConfig.maxCellCount) {
            targetCellMap.clear();
            return false;
        }
        targetCellMap.clear();

        Set<String> targetWifiMap = new HashSet<>();
        if (targetFps.mainWifi != null) {
            // The main Wi-Fi is counted together with the scanned list. Since the set holds MAC
            // strings, the same MAC appearing in both counts once.
            targetWifiMap.add(targetFps.mainWifi.mac + "");
        }
        if (targetFps.wifis != null) {
            for (AmapWifi amapWifi : targetFps.wifis) {
                if (amapWifi == null) {
                    continue;
                }
                targetWifiMap.add(amapWifi.mac + "");
            }
        }
        if (targetWifiMap.size() >= NetLocConfig.maxWifiCount) {
            targetWifiMap.clear();
            return false;
        }
        targetWifiMap.clear();
        // The fingerprint counts as stable only when both distinct counts stay below their limits.
        return true;
    }

    /**
     * 根据网络定位更新历史地址数据
     *
     * @param location 定位信息
     */
    public void addNetworkLocation(AmapLocationNetwork location) {

        HistoryLocation newLocation = HistoryLocation.makeLocationByNetworkLocation(location);
        // 无效网络位置则直接丢弃
        if (newLocation == null) {
            return;
        }
        // Nothing is added while the list is empty, so a network entry is stored only after a
        // loaded or GPS entry exists.
        if (historyLocations.size() > 0) {
            HistoryLocation lastLoc = historyLocations.getLast();
            // Type 2 entries are compared only with the last entry, by exact lon, lat and radius,
            // so a repeated position is dropped only when it is consecutive. Other types are
            // checked against the whole list via contains, which uses HistoryLocation.equals.
            if (newLocation.locType == 2) {
                // 与最后一次记录的位置不同时才进行存储
                if (lastLoc.lon != newLocation.lon || lastLoc.lat != newLocation.lat || lastLoc.radius != newLocation.radius) {
                    if (historyLocations.size() >= NetLocConfig.maxHistoryCount) {
                        historyLocations.removeFirst();
                    }
                    historyLocations.add(newLocation);
                    changed = true;
                }
            } else {
                // 历史记录中不包含该位置时添加新的
                if (!historyLocations.contains(newLocation)) {
                    if (historyLocations.size() >= NetLocConfig.maxHistoryCount) {
                        historyLocations.removeFirst();
                    }
                    historyLocations.add(newLocation);
                    changed = true;
                }
            }
        }
    }

    /**
     * @param chk 当前的指纹信息
     * @return 返回满足条件的历史定位信息
     */
    public List<HistoryLocation> getHistoryLocations(AmapFps chk) {

        // Returns null rather than an empty list for a null or unstable fingerprint, so callers
        // must handle both results.
        if (!isStableFps(chk)) {
            // 不稳定的场景直接返回
            return null;
        }

        long curTimeMills = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // 是否要剔除卫星卫星信息判断的是想当前获取历史定位场景下卫星遮挡情况
        boolean skipGps = GnssBlockState.getGnssBlockState() != 2;
        // The cast makes the multiplication by 1000 happen in long arithmetic.
        long maxSaveLocLifeMills = (long) NetLocConfig.maxHistoryAgeSeconds * 1000;
        List<HistoryLocation> result = new ArrayList<>();
        for (HistoryLocation item : historyLocations) {
            // The age test uses >=, so with a 3600-second limit an entry exactly 3,600,000 ms old
            // is already excluded.
            if ((skipGps && item.locType == 1) || (curTimeMills - item.time >= maxSaveLocLifeMills)) {
                // 剔除gps定位信息&有效期以外信息不返回
                continue;
            }
            result.add(item);
        }
        // Returned entries keep the list order, oldest first.
        return result;
    }

}
