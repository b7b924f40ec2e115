package com.amap.location.engine.record;

import com.amap.location.gnss.algo2.AlgoResult;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

import java.util.List;

/**
 * Logs a record of each drift and soft GNSS solve: time, error code, use type,
 * satellites, the chip fix, the solved fix and, in detail, the epoch count.
 */
public final class GnssAlgoRecorder {
    private GnssAlgoRecorder() {
    }

    public static void recordDrift(long time, AlgoResult result, List<EpochData> epochs, AmapLocation sppLocation,
                                   String info, String extra, double chipSpeedConfidence) {
        String line = line(time, result, epochs, sppLocation, info, extra) + "#" + chipSpeedConfidence;
        ALLog.i("gnssdrift", line);
    }

    public static void recordSoft(long time, AlgoResult result, List<EpochData> epochs, boolean isStatic,
                                  AmapLocation sppLocation, String info, String extra, AmapLocation rtkLocation) {
        String line = line(time, result, epochs, sppLocation, info, extra) + "#" + (isStatic ? 1 : 0)
                + "#" + position(rtkLocation);
        ALLog.i("gnssalgo", line);
    }

    private static String line(long time, AlgoResult result, List<EpochData> epochs, AmapLocation sppLocation,
                               String info, String extra) {
        return time + "#" + result.errorCode[0] + "," + result.errorCode[1] + "#" + result.useType
                + "#" + result.satNums + "/" + result.satelliteCount + "#" + position(sppLocation)
                + "#" + position(result.location) + "#" + (epochs == null ? 0 : epochs.size())
                + "#" + info + "#" + extra;
    }

    private static String position(AmapLocation location) {
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy();
    }
}
