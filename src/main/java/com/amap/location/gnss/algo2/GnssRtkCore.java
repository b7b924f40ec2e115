/*
 * Computes a GNSS position from an epoch of raw measurements by building an observation, handing
 * it to a native solver and packing the solver output into an AmapLocation inside an AlgoResult.
 * locateByMode chains solver modes and moves to the next one only while the previous attempt
 * returned a result without a location. locateFiltered runs mode 4 over every epoch newer than
 * lastFilterTime and then decides whether the filter stays active. All methods share static state:
 * the solver writes fixState and rtkSolution, lastInputLocation carries the reference position,
 * and lastGnssTime with lastClockDiscontinuity trigger a full reset on time gaps or clock jumps.
 * The report methods turn error-code pairs into UpTunnel counter ids.
 */
package com.amap.location.gnss.algo2;

import com.amap.api.services.network.ListUtils;
import com.amap.api.services.network.LogMessageBuilder;
import com.amap.api.services.network.DebugLog;
import com.amap.api.services.network.MessageFormatter;
import com.amap.location.gnss.DebugSwitch;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.security.gnssrtk.SatObservation;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GnssRtkCore {

    /**
     * Six values written by the native rtknchip call; locateRtk reads index 4 as longitude and
     * index 5 as latitude. clearResult zeroes it before each solve.
     */
    public static double[] fixState = new double[6];
    /**
     * Reference position handed to the solver: latitude, longitude and altitude at 0..2, plus
     * speed and bearing in radians at 3..4 when locationSource > 0. If the first three entries are
     * all zero there is no reference, and modes other than 0 and 4 stop with (-3,1).
     */
    private static double[] lastInputLocation = new double[5];
    /**
     * Solver output shared by every call; the native call fills it and the Java code then reads
     * ticktime, gpstime, useType, isFilter and the motion fields back from it.
     */
    public static RtkSolM rtkSolution = new RtkSolM();

    private static boolean filterActive = false;
    /**
     * locateFiltered only processes epochs whose timestamp is strictly greater than this value.
     */
    private static long lastFilterTime = 0;
    /**
     * Compared with each epoch's hardwareClockDiscontinuityCount; any change forces reset().
     */
    private static int lastClockDiscontinuity = -9999;
    private static long lastGnssTime = 0;
    /**
     * Counts (-3,5) solver errors. Once it reaches 3, the flag passed to ObservationBuilder.build
     * turns false, and each further (-3,5) error resets the filter again.
     */
    private static int retryCount = 0;

    /**
     * Setting lastFilterTime to currentTime + 1 makes locateFiltered skip epochs stamped at or
     * before that instant. Native state and ObservationBuilder are reset together so neither keeps
     * history from before the reset.
     */
    private static void resetFilter(long currentTime) {
        filterActive = false;
        lastFilterTime = currentTime + 1;
        AmapContext.getNativeAbility().initState();
        ObservationBuilder.reset();
    }

    /**
     * Wipes the shared solver output and any error code already in the result, so values from an
     * earlier solve never reach the new result.
     */
    private static void clearResult(AlgoResult result) {
        Arrays.fill(fixState, 0);
        rtkSolution.clear();
        Arrays.fill(result.errorCode, 0);
        result.useType = -1;
    }

    public static boolean isError(int[] errorCode) {
        return errorCode[0] < 0;
    }

    /**
     * Only three (errorCode[0], errorCode[1]) pairs count as recoverable: (-2,1), (-3,2) and
     * (-9,1).
     */
    public static boolean isRecoverableError(int[] errorCode) {
        if (errorCode[0] == -2 && errorCode[1] == 1) {
            return true;
        } else { return (errorCode[0] == -3 && errorCode[1] == 2) || (errorCode[0] == -9 && errorCode[1] == 1); }
    }

    /**
     * Modes 0 and 1 run one solve each. Modes 2 to 4 escalate through solver modes 0, 1, 3 and 2
     * in that order, and the stages for 3 and 2 run only when defaultAlmanac is true. Mode 5 runs
     * the filtered path, and mode 6 runs the filtered path followed by 1, 3 and 2. A null result
     * ends the chain. An unknown mode returns an empty AlgoResult. Example: mode 4 with
     * defaultAlmanac false tries 0, then 1, and stops.
     */
    public static AlgoResult locateByMode(int mode, long timestamp, List<EpochData> epochDataList, AmapLocation deviceLocation ,
                                          AmapLocation agpsLocation, boolean defaultAlmanac) {
        AlgoResult result = new AlgoResult();
        // Only this single epoch feeds the plain solves, while the filtered modes receive the
        // whole list.
        EpochData epochData = pickEpoch(epochDataList);

        switch (mode) {
            case 0:
                result = locateRtk(0, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                break;
            case 1:
                result = locateRtk(1, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                break;
            case 2:
                result = locateRtk(0, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                if (result != null && result.location == null) {
                    result = locateRtk(1, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                }
                break;
            case 3:
                result = locateRtk(0, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                if (result != null && result.location == null) {
                    result = locateRtk(1, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                    if (result != null && result.location == null && defaultAlmanac) {
                        result = locateRtk(3, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                    }
                }
                break;
            case 4:
                result = locateRtk(0, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                if (result != null && result.location == null) {
                    result = locateRtk(1, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                    if (result != null && result.location == null && defaultAlmanac) {
                        result = locateRtk(3, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                        if (result != null && result.location == null && defaultAlmanac) {
                            result = locateRtk(2, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                        }
                    }
                }
                break;
            case 5:
                result = locateFiltered(timestamp, epochDataList, deviceLocation, agpsLocation, defaultAlmanac, false);
                break;
            case 6:
                result = locateFiltered(timestamp, epochDataList, deviceLocation, agpsLocation, defaultAlmanac, false);
                if (result != null && result.location == null) {
                    result = locateRtk(1, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                    if (result != null && result.location == null && defaultAlmanac) {
                        result = locateRtk(3, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                        if (result != null && result.location == null && defaultAlmanac) {
                            result = locateRtk(2, timestamp, epochData, deviceLocation, agpsLocation, defaultAlmanac, 0, null);
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Uses the same epoch gating as locateRtk, but it always rejects a repeated timestamp and
     * solves through the native get3DMA1 call. That call fills nine values: tick time, UTC time,
     * longitude, latitude, altitude, accuracy, speed, bearing and speed accuracy.
     */
    public static AlgoResult locate3Dma(long utcTimestamp, List<EpochData> epochDataList, List<AmapSatellite>
            satellites, long utcSystemTime, AmapLocation agpsLocation, long tickTime) {
        AlgoResult result = new AlgoResult();
        double[] locationData = new double[9];
        EpochData epochData = pickEpoch(epochDataList);

        // A null return means nothing was attempted: the OS version is below 26 or the epoch is
        // incomplete. The same condition is logged for product id 8 only.
        if (HeaderConfig.getSystemVersionInt() < 26 || epochData == null || epochData.measurements == null || epochData.clock == null) {
            if (HeaderConfig.getProductId() == 8){
                ALLog.d("gnssalgo_core", "return1");
            }
            return null;
        }

        if (utcTimestamp == lastGnssTime) {
            if (HeaderConfig.getProductId() == 8){
                ALLog.d("gnssalgo_core", "return2");
            }
            return null;
        }

        // Example: lastGnssTime 10000 and utcTimestamp 13500 gives a gap of 3500 > 3000, so all
        // state resets. The first call always resets, because lastGnssTime starts at 0.
        if (utcTimestamp - lastGnssTime > 3000 || lastClockDiscontinuity != epochData.clock.hardwareClockDiscontinuityCount) {
            reset();
        }

        lastGnssTime = utcTimestamp;
        lastClockDiscontinuity = epochData.clock.hardwareClockDiscontinuityCount;
        result.satelliteCount = epochData.measurements.size();

        //filters
        double[] ap = new double[]{0, 15, 0, 7200, 0, 1, 0, 0};
        // ap[0] is 0 and ap[2] is 0 here, so countSatSystems starts from a base of 3.
        clearResult(result);

        GnssObservation observation = ObservationBuilder.build(epochData.measurements, epochData.clock, utcTimestamp, retryCount < 3);
        if (observation == null) {
            if (DebugSwitch.enabled) {
                ALLog.d("gnssalgo_core", "gnssObservation is null");
            }
            result.errorCode[0] = -3;
            result.errorCode[1] = 4;
            if (HeaderConfig.getProductId() == 8){
                ALLog.d("gnssalgo_core", "return aGnssAlgoInfo1");
            }
            return result;
        }

        result.requiredSatCount = countSatSystems(ap, observation.satObservations);
        result.satNums = observation.satNums;

        // The native call writes errorCode and locationData in place, and only a return value of 1
        // means locationData holds a fix.
        int detectResult = AmapContext.getNativeAbility().get3DMA1(observation, epochData.tickTime, satellites, utcSystemTime, agpsLocation, tickTime, result.errorCode, locationData);
        if (HeaderConfig.getProductId() == 8){
            DebugLog.log("detect:", detectResult, "gnssalgo_core");
        }

        // The retry bookkeeping runs before the success check, so a (-3,5) error is counted even
        // when a fix is returned.
        if (result.errorCode[0] == -3 && result.errorCode[1] == 5) {
            retryCount += 1;
            if (retryCount >= 3) {
                resetFilter(epochData.timestamp);
                UpTunnel.addCount(100727);
            }
        }

        if (detectResult != 1) {
            if (HeaderConfig.getProductId() == 8){
                ALLog.d("gnssalgo_core", "return aGnssAlgoInfo2");
            }
            return result;
        }

        rtkSolution.ticktime = (long)locationData[0];
        rtkSolution.gpstime = (double)locationData[1];
        AmapLocation location = new AmapLocation("agnss", 13, 0);
        location.setProvider("agnss");
        location.setLocationUtcTime((long)locationData[1]);
        // From OS version 29 the clock's elapsedRealtimeNanos is used; otherwise tickTime is
        // scaled by 1,000,000.
        if (HeaderConfig.getSystemVersionInt() >= 29) {
            location.setLocationTickTime(epochData.clock.elapsedRealtimeNanos);
        } else {
            location.setLocationTickTime(epochData.tickTime * 1000000);
        }
        location.setLongitude(locationData[2]);
        location.setLatitude(locationData[3]);
        location.setAltitude(locationData[4]);
        location.setAccuracy((float)locationData[5]);
        location.setSpeed((float)locationData[6]);
        location.setBearing((float)locationData[7]);
        location.setSpeedAccuracyMetersPerSecond((float)locationData[8]);
        location.putOptAttr("satelliteCount", (byte)result.satelliteCount);
        location.setSubType(261);
        location.putOptAttr("satunms", result.satNums);
        result.location = location;
        result.useType = rtkSolution.useType;
        if (HeaderConfig.getProductId() == 8){
            ALLog.d("gnssalgo_core", "return aGnssAlgoInfo3");
        }
        return result;
    }

    /**
     * locationSource > 0 makes the solve use deviceLocation, including its speed and bearing, as
     * the reference, so deviceLocation must then be non-null. extraParams, when given, overwrite
     * ap from index 1 onward. A null return means nothing was attempted; otherwise errorCode tells
     * why there is no location.
     */
    public static AlgoResult locateRtk(int mode, long timestamp, EpochData epochData,
                                AmapLocation deviceLocation, AmapLocation assistLocation,
                                boolean defaultAlmanac, int locationSource, double[] extraParams) {
        if (HeaderConfig.getSystemVersionInt() < 26 || epochData == null || epochData.measurements == null || epochData.clock == null) {
            return null;
        }

        // Only mode 4 rejects a repeated timestamp, which lets locateByMode run several modes on
        // the same epoch.
        if (timestamp == lastGnssTime && mode == 4) {
            return null;
        }

        if (timestamp - lastGnssTime > 3000 || lastClockDiscontinuity != epochData.clock.hardwareClockDiscontinuityCount) {
            reset();
        }

        lastGnssTime = timestamp;
        lastClockDiscontinuity = epochData.clock.hardwareClockDiscontinuityCount;

        AlgoResult result = new AlgoResult();

        result.satelliteCount = epochData.measurements.size();

        // checkLinkExpired returns false once the road link is stale, and it also sends a new link
        // request as a side effect.
        if ((2 == mode || 3 == mode) && !NaviLinkManager.getInstance().checkLinkExpired(timestamp)){
            result.errorCode[0] = -3;
            result.errorCode[1] = 3;
        }

        // This overwrites lastInputLocation with the freshest device or assist position, or with
        // zeros if neither qualifies.
        selectReference(deviceLocation, assistLocation, result, timestamp);

        // modes 0 and 4 do not need a reference position
        if (0 != mode && 4 != mode
                && lastInputLocation[0] == 0 && lastInputLocation[1] == 0 && lastInputLocation[2] == 0){
            result.errorCode[0] = -3;
            result.errorCode[1] = 1;
            if (DebugSwitch.enabled) {
                DebugLog.log("chiploc 真值无效,解算类型", mode, "gnssalgo_core");
            }
            return result;
        }

        // The copied speed and bearing go to slots 3 and 4, which selectReference never fills.
        if (locationSource > 0) {
            // 真值预测
            Arrays.fill(lastInputLocation, 0);
            lastInputLocation[0] = deviceLocation.getLatitude();
            lastInputLocation[1] = deviceLocation.getLongitude();
            lastInputLocation[2] = deviceLocation.getAltitude();
            lastInputLocation[3] = deviceLocation.getSpeed();
            lastInputLocation[4] = Math.toRadians(deviceLocation.getBearing());
        }

        // Solver configuration: index 0 is the mode, and mode 1 lowers ap[3] from 7200 to 1800.
        // countSatSystems reads ap[0] and ap[2].
        double[] ap = new double[]{mode, 15, 0, 7200, 0, 1, 0, 0};

        if (0 == mode || 4 == mode) {
            ap[5] = 1;
            // locationSource 2 sets ap[6] to 1; locationSource 1 sets ap[6] to 2 and ap[7] to 1.
            if (locationSource == 2){
                ap[6] = 1;
            } else if (locationSource == 1) {
                ap[6] = 2;
                ap[7] = 1;
            }
        } else if (1 == mode) {
            ap[3] = 1800;
        }

        clearResult(result);
        if (extraParams != null) {
            // extra parameters overwrite ap starting at index 1
            int i = 0;
            // ap has eight slots, so extraParams may hold at most seven values.
            while (i < extraParams.length) {
                ap[i + 1] = extraParams[i];
                ++i;
            }
        }

        // The build flag turns false once three (-3,5) errors have been counted.
        GnssObservation observation = ObservationBuilder.build(epochData.measurements, epochData.clock, timestamp, retryCount <3);
        if (observation == null) {
            if (DebugSwitch.enabled) {
                ALLog.d("gnssalgo_core", "gnssObservation is null");
            }

            result.errorCode[0] = -3;
            result.errorCode[1] = 4;
            return result;
        }

        result.requiredSatCount = countSatSystems(ap, observation.satObservations);
        result.satNums = observation.satNums;

        int encoded = -1;
        // The native solve is skipped when too few satellites are usable, unless the mode is 4 or
        // a locationSource is given. Example: mode 1 with ap[2] = 0 has a base of 4, plus GPS and
        // BeiDou observed, so 6 are required; with satNums 5 the code is (-4,5) and encoded stays
        // -1.
        if (result.satNums < result.requiredSatCount && mode != 4 && locationSource <= 0) {
            result.errorCode[0] = -4;
            result.errorCode[1] = 5;
        } else {
            result.linkResponse = NaviLinkManager.getInstance().getLinkResponse();
            encoded = AmapContext.getNativeAbility().rtknchip(observation, epochData.tickTime, lastInputLocation, fixState, result.errorCode, ap, rtkSolution, NaviLinkManager.getInstance().getLinkInfo());
        }
        // ticktime is stamped even when the solve failed or was skipped.
        rtkSolution.ticktime = epochData.tickTime;

        if (result.errorCode[0] == -3 && result.errorCode[1] == 5) {
            retryCount += 1;
            if (retryCount >= 3) {
                resetFilter(epochData.timestamp);
                UpTunnel.addCount(100727);
            }
        }

        if (locationSource > 0) {
            // With a locationSource, the reported count is the solver's count of valid satellites
            // instead of the observation's.
            result.satNums = rtkSolution.valid_sat_nums;
        }

        if (encoded != 1) {
            return result;
        }

        double phone_accuracy = rtkSolution.radius;
        double phone_bearing = 0.0;
        double phone_speed = 0.0;
        double phone_speed_accuracy = 0.0;
        // Bearing, speed and clock drift are taken only when errorCode[1] is 1. In that case the
        // drift is fed back to ObservationBuilder in metres per second by multiplying by the speed
        // of light; for example dtr[4] = 1e-9 gives about 0.30.
        if (result.errorCode[1] == 1) {
            phone_bearing = rtkSolution.bearing;
            phone_speed = rtkSolution.speed_plane;
            phone_speed_accuracy = rtkSolution.speed_accuracy;
            ObservationBuilder.clockDrift =  rtkSolution.dtr[4] * 299792458.0;
            if (HeaderConfig.getProductId() == 8){
                ALLog.d("gnssalgo_core", "soft gnss provide mdfr:" + ObservationBuilder.clockDrift);
            }
        }

        AmapLocation location = new AmapLocation("agnss", 13, 0);
        location.setProvider("agnss");
        location.setLocationUtcTime((long)rtkSolution.gpstime);
        if (HeaderConfig.getSystemVersionInt() >= 29) {
            location.setLocationTickTime(epochData.clock.elapsedRealtimeNanos);
        } else {
            location.setLocationTickTime(epochData.tickTime * 1000000);
        }
        // Altitude is not set on this path, unlike locate3Dma.
        location.setLongitude(fixState[4]);
        location.setLatitude(fixState[5]);
        location.setAccuracy((float)phone_accuracy);
        location.setBearing((float)phone_bearing);
        location.setSpeed((float)phone_speed);
        location.setSpeedAccuracyMetersPerSecond((float)phone_speed_accuracy);
        location.putOptAttr("satelliteCount", (byte)result.satelliteCount);
        // Example: mode 1 gives sub type 257.
        location.setSubType(256 + mode);
        location.putOptAttr("satunms", result.satNums);
        result.location = location;
        result.useType = rtkSolution.useType;
        result.speedConfidence = rtkSolution.chipSpeedConfidence;
        return result;
    }

    /**
     * Solves each epoch newer than lastFilterTime in list order with mode 4. When restart is true,
     * the last epoch uses locationSource 2 and therefore needs a non-null deviceLocation. It
     * returns the result of the last processed epoch, or an empty AlgoResult if no epoch was
     * newer.
     */
    public static AlgoResult locateFiltered(long timestamp, List<EpochData> epochDataList, AmapLocation deviceLocation, AmapLocation assistLocation, boolean defaultAlmanac,
                                     boolean restart) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return null;
        }

        AlgoResult result = new AlgoResult();
        boolean processed = false;
        Arrays.fill(lastInputLocation, 0);
        int size = epochDataList.size();
        long filterTime = timestamp;

        for (int i = 0; i < size; i++) {
            EpochData epochData = epochDataList.get(i);
            if (epochData.timestamp > lastFilterTime) {
                if ((i + 1) >= size && restart) {
                    result = locateRtk(4, epochData.timestamp, epochData, deviceLocation, assistLocation, defaultAlmanac, 2, null);
                } else {
                    result = locateRtk(4, epochData.timestamp, epochData, deviceLocation, assistLocation, defaultAlmanac, 0, null);
                }
                processed = true;
                filterTime = epochData.timestamp;
            }
        }

        // If no epoch was processed, the filter state stays unchanged. If the solver reports an
        // active filter, lastFilterTime moves forward to the last processed epoch.
        if (processed && rtkSolution.isFilter >= 1) {
            filterActive = true;
            lastFilterTime = filterTime;
        } else if (processed && rtkSolution.isFilter < 1) {
            filterActive = false;
            boolean shouldReset = true;

            // A (-3,5) error with retries left keeps the current native state and only moves
            // lastFilterTime forward; every other case resets the filter.
            if (result != null && result.errorCode[0] == -3 && result.errorCode[1] == 5 && retryCount < 3) {
                shouldReset = false;
            }

            if (shouldReset) {
                resetFilter(filterTime);
            } else {
                lastFilterTime = filterTime;
            }
        }
        return result;
    }

    /**
     * Looks for a reference in two tiers, 20 s and then 600 s, and prefers the device location
     * within each tier. Example: device 30 s old and assist 10 s old gives source 1; device 30 s
     * old and assist 700 s old gives source 0 in the second tier. If neither qualifies, the source
     * is -1 with a zeroed position.
     */
    private static void selectReference(AmapLocation deviceLocation, AmapLocation assistLocation, AlgoResult result, long timestamp) {
        int referenceSource = -1;
        long locationValidTime = 20 * 1000;

        if (isLocationFresh(deviceLocation, locationValidTime, timestamp)) {
            referenceSource = 0;
        } else if (isLocationFresh(assistLocation, locationValidTime, timestamp)) {
            referenceSource = 1;
        } else {
            locationValidTime = 600 * 1000;
            if (isLocationFresh(deviceLocation, locationValidTime, timestamp)) {
                referenceSource = 0;
            } else if (isLocationFresh(assistLocation, locationValidTime, timestamp)) {
                referenceSource = 1;
            }
        }

        Arrays.fill(lastInputLocation, 0);
        if (referenceSource == 0) {
            lastInputLocation[0] = deviceLocation.getLatitude();
            lastInputLocation[1] = deviceLocation.getLongitude();
            lastInputLocation[2] = deviceLocation.getAltitude();
        } else if (referenceSource == 1) {
            lastInputLocation[0] = assistLocation.getLatitude();
            lastInputLocation[1] = assistLocation.getLongitude();
            lastInputLocation[2] = assistLocation.getAltitude();
        }

        result.referenceSource = referenceSource;
    }

    /**
     * The required count is a base chosen from config[0] and config[2] plus the number of distinct
     * constellations seen. Satellite ids containing G, J or S all count as one group. Example:
     * base 3 with G01, J02 and R05 gives {G, R}, so 5 are required. config[0] values outside 0..3
     * keep the base of 3.
     */
    private static int countSatSystems(double[] config, ArrayList<SatObservation> observations) {
        int systemCount = 3;
        if (config[0] == 0) {
            if (config[2] == 1) {
                systemCount = 2;
            }
        } else if (config[0] == 1) {
            if (config[2] != 1) {
                systemCount = 4;
            }
        } else if (config[0] == 2) {
            systemCount = 1;
        } else if (config[0] == 3) {
            systemCount = 2;
        }

        HashSet<String> observedSystems = new HashSet<String>();
        Iterator<SatObservation> iterator = observations.iterator();

        while (true) {
            while (iterator.hasNext()) {
                SatObservation observation = iterator.next();
                // The branches are checked in this order, so an id containing several of these
                // letters lands in the first match.
                if (observation.satId.contains("G")
                        || observation.satId.contains("J")
                        || observation.satId.contains("S")) {
                    observedSystems.add("G");
                } else if (observation.satId.contains("R")) {
                    observedSystems.add("R");
                } else if (observation.satId.contains("E")) {
                    observedSystems.add("E");
                } else if (observation.satId.contains("C")) {
                    observedSystems.add("C");
                }
            }

            return observedSystems.size() + systemCount;
        }
    }

    private static boolean isLocationFresh(AmapLocation location, long maxAge, long currentTime) {
        if (location == null) {
            return false;
        }
        // A position of exactly (0, 0) is treated as missing. A UTC time later than currentTime
        // gives a negative age and therefore counts as fresh.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return false;
        }
        return currentTime - location.getLocationUtcTime() <= maxAge;
    }

    private static EpochData pickEpoch(List<EpochData> epochDataList) {
        if (epochDataList == null || epochDataList.size() == 0) {
            return null;
        }
        // Returns the element ListUtils.getFromEnd yields for offset 1 at the tail of the list.
        return (EpochData)ListUtils.getFromEnd(epochDataList, 1);
    }

    public static void reset() {
        // The -9999 sentinel and a zero lastGnssTime make the next epoch reset again only if the
        // discontinuity count or the time gap requires it; resetFilter(0) sets lastFilterTime to
        // 1.
        lastClockDiscontinuity = -9999;
        lastGnssTime = 0;
        resetFilter(0);
    }

    public static void reportFailure(int[] code, boolean useIntegration) {
        // Example: code (-3,5) gives 5 + 30 = 35, so the counter is 100335, or 100435 when
        // useIntegration is true.
        int errorCode = Math.abs(code[1])
                + Math.abs(code[0]) * 10;
        int tunnelValue;
        if (useIntegration) {
            tunnelValue = 100400 + errorCode;
        } else {
            tunnelValue = 100300 + errorCode;
        }
        UpTunnel.addCount(tunnelValue);
        if (DebugSwitch.enabled) {
            DebugLog.log(LogMessageBuilder.build("UpTunnel1 :", tunnelValue, ",errorCode :").append(code[0]).append(","),
                    code[1], "gnssalgo_core");
        }
    }

    public static void reportError(int[] code) {
        // Example: code (-4,5) gives 45 + 100900 = 100945.
        int errorCode = Math.abs(code[1])
                + Math.abs(code[0]) * 10 + 100900;
        UpTunnel.addCount(errorCode);

        if (DebugSwitch.enabled) {
            DebugLog.log(LogMessageBuilder.build("UpTunnel2 :", errorCode, ",errorCode :").append(code[0]).append(","),
                    code[1], "gnssalgo_core");
        }
    }

    public static void reportResult(int type, boolean isNaviState) {
        int tunnelValue = 100525;
        if (isNaviState) {
            tunnelValue = 100547;
        }
        // Example: type 2 while navigating gives 100547 + 2 = 100549.
        tunnelValue = tunnelValue + type;
        UpTunnel.addCount(tunnelValue);
        if (DebugSwitch.enabled) {
            DebugLog.debug(MessageFormatter.build("UpTunnel :", tunnelValue, ",succ :", type, ",onNavi:"), isNaviState, "gnssalgo_core");
        }
    }
}
