/*
 * Runs software GNSS positioning on a GnssSource's epochs at most once per
 * CloudParams.softRunInterval and forwards any location to the source's output, tagged
 * softGnssType 1. process picks a GnssRtkCore mode from softStgyType and reports failure and
 * result statistics. It records the run according to softLogLevel, then pushes the solver's
 * processed satellite observations to a remote status listener when one is registered. The last
 * run time, last output location, static flag and stable-epoch count persist across calls on one
 * instance.
 */
package com.amap.location.gnss;

import com.amap.api.services.network.ListUtils;
import com.amap.location.gnss.algo2.AlgoResult;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.gnss.algo2.GnssRtkCore;
import com.amap.location.engine.record.GnssAlgoRecorder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.IOUtils;

import java.util.List;

public class SoftGnssProcessor {

    /**
     * Set before solving, so a run that returns early or throws still starts a new throttle
     * interval.
     */
    private long lastRunTime;

    /**
     * Set only after a location is handed to an output. While it is null, the throttle is skipped
     * and every call runs.
     */
    private AmapLocation lastLocation;

    private boolean lastStaticFlag = false;

    //连续稳定次数
    private int stableCount = 0;

    /**
     * 更新连续稳定次数
     */
    private void updateStableCount(List<EpochData> epochDataList) {
        EpochData epochData = (EpochData) ListUtils.getFromEnd(epochDataList, 1);
        // countValidMeasurements returns -1 when measurements, the clock or its bias fields are
        // missing, which breaks the streak. For example, 12 valid satellites extend it and 9 reset
        // it to 0.
        int num = countValidMeasurements(epochData.measurements, epochData.clock);
        if (num >= 10) {
            ++stableCount;
        } else {
            stableCount = 0;
        }
    }

    public void process(GnssSource gnssSource) {
        if (HeaderConfig.getSystemVersionInt() < 26) return;
        long startTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Example with the default interval of 5000: last run at 1000, now 4000. The gap of 3000
        // is below 5000, so the call returns.
        if (lastLocation != null && (startTime - lastRunTime) < CloudParams.softRunInterval) {
            return;
        }
        lastRunTime = startTime;

        try {
            List<EpochData> epochDataList = gnssSource.getEpochDataList();
            if (epochDataList == null || epochDataList.size() <= 0) return;

            CloudSdkUtils.addCount("request_agnss_soft_count");
            AmapLocation sppLoc = gnssSource.getSppLocation();
            AmapLocation rtkAgrA = gnssSource.getRtkLocation();
            lastStaticFlag = gnssSource.isStatic();
            AlgoResult algoResult;
            if (CloudParams.softStgyType == 6) {
                updateStableCount(epochDataList);
                // stableCount changes only on calls that pass the throttle while mode 6 is
                // configured. Reaching 5 therefore takes five such consecutive calls with at least
                // 10 valid measurements each; until then mode 4 is used.
                if (stableCount >= 5) {
                    algoResult = GnssRtkCore.locateByMode(CloudParams.softStgyType, lastRunTime,
                            epochDataList, sppLoc, rtkAgrA, lastStaticFlag);
                } else {
                    algoResult = GnssRtkCore.locateByMode(4, lastRunTime,
                            epochDataList, sppLoc, rtkAgrA, lastStaticFlag);
                }
            } else {
                algoResult = GnssRtkCore.locateByMode(CloudParams.softStgyType, lastRunTime, epochDataList, sppLoc, rtkAgrA,
                        lastStaticFlag);
            }
            if (algoResult == null) return;

            // Failure statistics are reported before the null-location check, so runs that produce
            // no position are still counted.
            GnssRtkCore.reportFailure(algoResult.errorCode, lastStaticFlag);
            boolean hasError = GnssRtkCore.isRecoverableError(algoResult.errorCode);
            if (CloudParams.softLogLevel != 0 || hasError) {
                boolean writeDetail = CloudParams.softLogLevel == 2 || hasError;
                // The RTK location is passed to the recorder only when the result says it was the
                // reference source (referenceSource 1).
                GnssAlgoRecorder.recordSoft(startTime, algoResult, writeDetail ?
                        epochDataList : null, lastStaticFlag, sppLoc, gnssSource.getRecordInfo()
                        , gnssSource.getRecordExtra(), algoResult.referenceSource == 1 ? rtkAgrA : null);
            }

            // Runs even when the solver gave no location, because the observations come from
            // GnssRtkCore.rtkSolution rather than from algoResult.
            reportMergeRgm();

            if (algoResult.location == null) {
                return;
            }
            GnssRtkCore.reportResult(algoResult.useType, lastStaticFlag);
            GnssOutput gnssOutput = gnssSource.getOutput();
            if (gnssOutput != null) {
                CloudSdkUtils.addCount("agnss_soft_count");
                // For product id 8, the newest epoch's unix and tick times are attached so
                // consumers can match the location to its measurement event.
                if (HeaderConfig.getProductId() == 8) {
                    algoResult.location.putOptAttr("eventUnixTime",
                            gnssSource.getEpochDataList().get(gnssSource.getEpochDataList().size() - 1).unixTime);
                    algoResult.location.putOptAttr("eventTickTime",
                            gnssSource.getEpochDataList().get(gnssSource.getEpochDataList().size() - 1).tickTime);
                }
                algoResult.location.putOptAttr("softGnssType", 1);
                gnssOutput.onLocation(-1, algoResult.location);
                lastLocation = algoResult.location;
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }

    /**
     * Builds an AmapMergeSoftRgm from the shared GnssRtkCore.rtkSolution, serialises it with
     * IOUtils.objToBytes and sends it as "merge_soft_rgm". Nothing is sent when there is no
     * listener, the snapshot is invalid or has no satellites, or serialisation returns null.
     */
    private void reportMergeRgm() {
        if (RemoteProcessHelper.getStatusListener() == null) {
            return;
        }
        try {
            AmapMergeSoftRgm rgm = new AmapMergeSoftRgm(GnssRtkCore.rtkSolution);
            if (rgm.valid && rgm.satNum > 0) {
                byte[] dataBytes = IOUtils.objToBytes(rgm);
                if (dataBytes != null) {
                    // The size cap is 508 * 1024 = 520192 bytes; larger payloads are logged and
                    // dropped.
                    if (dataBytes.length < 508 * 1024) {
                        RemoteProcessHelper.getStatusListener()
                                .onDataReport("merge_soft_rgm", -1, -1, dataBytes);
                        if (DebugSwitch.enabled) {
                            ALLog.d("gnssalgo", "透出软解处理后的卫星观测:" + rgm.toString());
                        }
                    } else {
                        ALLog.e("gnssalgo", "onDataReport transfer too much data, size:" + dataBytes.length);
                    }
                }
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }

    /**
     * Counts measurements with a decoded time of week or GLONASS time of day, C/N0 above 20 dB-Hz
     * and range uncertainty under 50 m. It returns -1 for old system versions, a null list, or a
     * clock lacking full or sub-nanosecond bias.
     */
    private int countValidMeasurements(List<AmapGnssMeasurement> measList, AmapGnssClock AmapGnssClock) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measList == null) return -1;
        if (AmapGnssClock == null || !AmapGnssClock.hasFullBiasNanos()
                || !AmapGnssClock.hasBiasNanos())
            return -1;
        int cnt = 0;
        for (AmapGnssMeasurement meas : measList) {
            // time of week decoded (8) or GLONASS time of day decoded (0x80)
            if ((meas.state & 8) > 0 || (meas.state & 0x80) > 0) {
                // uncertainty in nanoseconds times the speed of light, in meters
                if (meas.cn0DbHz > 20 && meas.receivedSvTimeUncertaintyNanos
                        * 2.99792458E08 * 1e-9 < 50) {
                    ++cnt;
                }
            }
        }
        return cnt;
    }

}
