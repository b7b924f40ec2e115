/*
 * Computes a second position from a GnssSource's newest epoch and passes it to the source's
 * GnssOutput, tagged softGnssType 2, when it clears the quality checks. CloudParams.softAlgoType
 * selects the solver path. Each outcome is counted as success (100738), invalid or undeliverable
 * (100739) or filtered out (100740). GnssAlgoRecorder then records the run according to
 * driftLogLevel and whether the error code is recoverable. Any exception inside is caught and
 * logged.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo2.AlgoResult;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.gnss.algo2.GnssRtkCore;
import com.amap.location.engine.record.GnssAlgoRecorder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;

import java.util.List;

public class DriftDetector {


    public void checkDrift(GnssSource source){
        // Returns without work below system version 26.
        if(HeaderConfig.getSystemVersionInt() < 26) return;
        try {
            List<EpochData> epochDataList = source.getEpochDataList();
            if (epochDataList == null || epochDataList.size() <= 0) {
                return;
            }
            // Only the newest epoch is checked for measurements and a clock; the filtered path
            // below still receives the whole list.
            EpochData epochData = epochDataList.get(epochDataList.size() - 1);
            if(epochData == null || epochData.measurements == null || epochData.clock == null){
                return;
            }
            AmapLocation sppLoc = source.getSppLocation();
            if (sppLoc == null) {
                ALLog.i("gnssdrift", "gnss drift no gps");
                return;
            }
            CloudSdkUtils.addCount("request_agnss_drift_count");

            long startTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            AlgoResult algoResult = null;
            // This -10 stays when no speed confidence is obtained, so the "> 0" test below fails
            // and the result is counted as 100739 instead of being output.
            double chipSpeedConfidence = -10;
            if("spp".equals(CloudParams.softAlgoType)){
                // The mode-1 result is what gets output. The mode-2 call exists only to supply
                // chipSpeedConfidence from its own speed accuracy, and a null from it aborts the
                // whole check.
                algoResult = GnssRtkCore.locateRtk(0, startTime, epochData, sppLoc, null, false, 1, null);
                if(algoResult == null){
                    return;
                } else {
                    AlgoResult chipRkAgrA = GnssRtkCore.locateRtk(0, startTime, epochData, sppLoc, null, false, 2, null);
                    if(chipRkAgrA == null){
                        return;
                    }
                    if(chipRkAgrA.location != null){
                        chipSpeedConfidence = chipRkAgrA.location.getSpeedAccuracyMetersPerSecond();
                    }
                }
            } else {
                algoResult = GnssRtkCore.locateFiltered(startTime, epochDataList, sppLoc, null, false, true);
                if(algoResult == null) {
                    return;
                } else if(algoResult.location != null){
                    // Confidence is taken from the solver only when a location exists; otherwise
                    // the -10 sentinel remains.
                    chipSpeedConfidence = algoResult.speedConfidence;
                }
            }
            GnssOutput gnssOutput = source.getOutput();
            if(gnssOutput != null){
                // negated comparisons so that NaN values are rejected as well
                if(algoResult.location == null || algoResult.errorCode[0] != 1 || algoResult.errorCode[1] != 1
                        || !(algoResult.location.getSpeedAccuracyMetersPerSecond() > 0) || !(chipSpeedConfidence > 0)){
                    UpTunnel.addCount(100739);
                } else {
                    // Applies only to tkf results with useType 0. The result is dropped when speed
                    // accuracy exceeds 1, fewer than 10 satellites were used, or speed times 3.6
                    // exceeds 120. For example, a speed of 34 gives 122.4 and is rejected.
                    if("tkf".equals(CloudParams.softAlgoType) && algoResult.useType == 0 && (algoResult.location.getSpeedAccuracyMetersPerSecond() > 1 || algoResult.satNums < 10 || algoResult.location.getSpeed() * 3.6 > 120)){
                        UpTunnel.addCount(100740);
                    } else {
                        algoResult.location.putOptAttr("chipSpeedConfidence", chipSpeedConfidence);
                        algoResult.location.putOptAttr("softGnssType", 2);
                        CloudSdkUtils.addCount("agnss_drift_count");
                        gnssOutput.onLocation(-1, algoResult.location);
                        UpTunnel.addCount(100738); // Chip location drift data is successfully reported.
                    }
                }
            } else {
                UpTunnel.addCount(100739);
            }
            // Recording below runs whether or not the location was output, so rejected results are
            // logged too.
            boolean hasError = GnssRtkCore.isRecoverableError(algoResult.errorCode);
            if(DebugSwitch.enabled){
                ALLog.d("gnssdrift","drift suc chipSpeedConfidence :" + chipSpeedConfidence);
            }
            if(CloudParams.driftLogLevel == 0 && !hasError){
                return;
            }
            // With level 0, control reaches here only on a recoverable error, which also forces
            // the epoch list to be written.
            boolean writeDetail = CloudParams.driftLogLevel == 2 || hasError;
            GnssAlgoRecorder.recordDrift(startTime, algoResult, writeDetail ? epochDataList : null, sppLoc, source.getRecordInfo(), source.getRecordExtra(), chipSpeedConfidence);

        } catch (Exception e){
            ALLog.e("gnssdrift", e);
        }
    }
}
