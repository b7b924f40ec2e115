package com.amap.location.gnss;

import com.amap.location.gnss.algo.FeatureFrame;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

/**
 * What the GNSS algorithms read: the recent raw epochs, the chip's fix (spp), the last RTK fix,
 * whether the device stands still, where results go, and the record tags; for the interference
 * filter also the AGC history, the motion-sensor frames, the network fix, the session's times and
 * the callback that hears its decisions.
 */
public interface GnssSource {
    List<EpochData> getEpochDataList();

    AmapLocation getSppLocation();

    AmapLocation getRtkLocation();

    boolean isStatic();

    GnssOutput getOutput();

    String getRecordInfo();

    String getRecordExtra();

    /** Hears the interference filter: 2 suppress, 1 release, 0 no change, 3 error, 4 no GNSS fix. */
    interface Callback {
        void onResult(int code, Object data);
    }

    Callback getCallback();

    /** Mean AGC level (dB) of the recent epochs, oldest first. */
    List<Double> getAgcHistory();

    List<FeatureFrame> getFeatureFrames();

    /** 0 classifies by the RTK solution (the soft solver is on), other values by the AGC. */
    int getAlgoVersion();

    long getStartTime();

    long getElapsedTime();

    String getCloudId();

    AmapLocation getNetworkLocation();
}
