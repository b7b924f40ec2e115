/*
 * Decides, on each throttled call, whether GNSS output should be suppressed, and uploads a
 * compressed record of every decision that gets past the checks. process takes the newest epoch
 * from a GnssSource and gets a verdict from one of three places: GnssModel over a feature vector
 * it builds, RTK classification, or AGC classification. The verdict runs through a hysteresis
 * counter, the resulting code goes to the source's callback, and the data goes on to
 * reportSolution. reportSolution packs the inputs and the solution arrays kept in fields into a
 * FlatBuffers table, then gzips, Base64-encodes and sends it through UpTunnel. Counters and arrays
 * live in instance fields between calls, so one instance must see successive epochs in order.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.DebugSwitch;
import com.amap.location.gnss.algo.AgcFeatures;
import com.amap.location.gnss.algo.FeatureExtractor;
import com.amap.location.gnss.algo.FeatureFrame;
import com.amap.location.gnss.algo.GnssModel;
import com.amap.location.gnss.algo.GnssSpeedTracker;
import com.amap.location.gnss.algo.RtkSolver;
import com.amap.location.gnss.algo2.AlgoResult;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.gnss.algo2.GnssRtkCore;
import com.amap.location.gnss.schema.ClockEncoder;
import com.amap.location.gnss.schema.FeatureEncoder;
import com.amap.location.gnss.schema.LocationEncoder;
import com.amap.location.gnss.schema.LocationFixEncoder;
import com.amap.location.gnss.schema.MeasurementEncoder;
import com.amap.location.gnss.schema.SolutionEncoder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssAlgoReporter {
    private static final String LOG_TAG = "gnssalgo";

    /**
     * Stateful helper that turns an RTK solution and feature frames into the two speed features;
     * it is only consulted when the model path produced an RTK fix flag.
     */
    private GnssSpeedTracker modelSolver;
    /**
     * Incremented once per reportSolution call, including calls past the upload cap, and logged
     * and uploaded as the record number.
     */
    private int reportCount;
    /**
     * Current hysteresis verdict; it flips only when stableCount reaches the threshold for the
     * opposite state, and it also picks which threshold applies next.
     */
    private boolean suppressed = false;
    /**
     * Length of the current run of identical 0/1 verdicts; it is reset to 0 whenever the verdict
     * differs from lastState.
     */
    private int stableCount;
    /**
     * Consecutive verdicts outside {0, 1}; a single 0 or 1 clears it.
     */
    private int errorCount;
    /**
     * Last 0/1 verdict; it starts at the int default 0, so a first verdict of 1 counts as a
     * change.
     */
    private int lastState;
    /**
     * Time of the last call that passed the throttle, stored before any processing, and also
     * written into the upload as the report time.
     */
    private long lastReportTime;
    /**
     * Model input vector of 32 slots, reallocated on every model-path call; it stays null until
     * the first model-path call, and then reportSolution omits it.
     */
    private double[] modelFeatures;
    /**
     * Two-slot buffer handed to FeatureExtractor.extract on every call; it is never reassigned
     * here, so anything written into it persists across calls.
     */
    private double[] position;
    /**
     * Reset to six zeros in each processed call, then possibly replaced by the RTK core's fixState
     * array.
     */
    private double[] solutionState;
    /**
     * Reset to two zeros in each processed call, then possibly replaced by the RTK error code
     * array; logSolution reads indices 0 and 1.
     */
    private int[] solutionFlags;

    public GnssAlgoReporter() {
        reportCount = 0;
        position = new double[2];
        solutionState = new double[6];
        solutionFlags = new int[2];
        modelSolver = new GnssSpeedTracker();
    }

    /**
     * Returns the retype of a network location, or "" for any other location type, for null
     * (instanceof is false for null) and for an empty retype.
     */
    private String retypeOf(AmapLocation locationIn) {
        if (locationIn instanceof AmapLocationNetwork) {
            AmapLocationNetwork amapLocationNetwork = (AmapLocationNetwork) locationIn;
            if (!TextUtils.isEmpty(amapLocationNetwork.getRetype())) {
                return amapLocationNetwork.getRetype();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Per-epoch entry point. Every path that returns early signals one callback code, except an
     * empty epoch list, which returns without any callback. Only a call that reaches the end
     * uploads a record.
     */
    public void process(GnssSource gnssSource) {
        // Versions below 26 only get code 0; every later builder also checks this version.
        if (HeaderConfig.getSystemVersionInt() < 26) {
            gnssSource.getCallback().onResult(0, null);
            return;
        }

        int measurementCount = 0;
        long currentTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();

        AmapLocation amapLocation = gnssSource.getSppLocation();
        // The SPP fix must exist and be at most 10 s (10 * 1000 ms) old by the platform clock,
        // otherwise code 4 is reported.
        if (amapLocation == null || currentTimeMillis - amapLocation.getLocationUtcTime() > 10 * 1000) {
            if (DebugSwitch.enabled) {
                ALLog.d(LOG_TAG, "GPS丢失");
            }
            gnssSource.getCallback().onResult(4, null);
            return;
        }

        // Throttle with 10% slack: with reqRtkIntervalTime 1000, any call within 900 ms of the
        // last accepted one gets code 0 and leaves lastReportTime unchanged.
        if (currentTimeMillis - lastReportTime < CloudParams.reqRtkIntervalTime * 0.9) {
            gnssSource.getCallback().onResult(0, null);
            return;
        }
        // Updated before the epoch checks, so a call that then finds no usable epoch still starts
        // a new throttle window.
        lastReportTime = currentTimeMillis;

        try {
            List<EpochData> epochZeroDataValue = gnssSource.getEpochDataList();
            if (epochZeroDataValue == null || epochZeroDataValue.size() <= 0) {
                return;
            }
            // Only the last epoch in the list is used; older ones are ignored.
            EpochData epochData = epochZeroDataValue.get(epochZeroDataValue.size() - 1);
            if (epochData == null) {
                gnssSource.getCallback().onResult(0, null);
                return;
            }

            List<AmapGnssMeasurement> amapGnssMeasurements = epochData.measurements;
            AmapGnssClock amapGnssClock = epochData.clock;
            // Fresh arrays here keep values from a previous call from leaking into this call's log
            // and upload when no RTK solve runs.
            solutionState = new double[6];
            solutionFlags = new int[2];
            // attemptCount is first a write offset into modelFeatures and is later overwritten
            // with the verdict.
            int attemptCount = 0;
            int reportData = 0;
            // Single-element array passed to locateRtk, starting at 30.
            double[] hdop = new double[]{30};
            // Stays -1 unless an RTK solve runs; it is passed to reportSolution as the solution
            // type.
            int state = -1;
            RtkSolM rtkSolM = new RtkSolM();
            measurementCount = epochData.measurements.size();

            // fenceCount 1 selects the model path; any other value uses RTK or AGC classification
            // picked by the algo version.
            if (CloudParams.fenceCount == 1) {
                modelFeatures = new double[32];
                // A model declaring more than 31 inputs flips fenceCount to 2, so this and all
                // later calls take the other path. The size is reported once through UpTunnel and
                // the call ends with code 0.
                if (GnssModel.modelSize > 31) {
                    CloudParams.fenceCount = 2;
                    UpTunnel.reportBlockData(100225,
                            ("modle size error:" + GnssModel.modelSize).getBytes());
                    gnssSource.getCallback().onResult(0, null);
                    return;
                }

                // Each statusCounts slot switches one feature group on. Groups are packed back to
                // back from offset 0, so an empty group shifts the later ones down.
                if (CloudParams.statusCounts[0] == 1) {
                    AlgoResult algoResult = GnssRtkCore.locateRtk(0, currentTimeMillis, epochData,
                            null, null, false, 0, hdop);
                    int locateSolType = algoResult.errorCode[0];
                    state = locateSolType;
                    // These hold the RTK core's own arrays by reference, not copies, so later
                    // writes by the core show up in what this object logs and uploads.
                    solutionState = GnssRtkCore.fixState;
                    solutionFlags = algoResult.errorCode;
                    rtkSolM = GnssRtkCore.rtkSolution;

                    // Types -2 and -3 end the call with code 0, and -9 ends it with code 3; none
                    // of these counts toward errorCount.
                    if (locateSolType == -2 || locateSolType == -3) {
                        if (DebugSwitch.enabled) {
                            ALLog.d(LOG_TAG, "requestGnssAlgoSoftLocaton return null ");
                        }
                        gnssSource.getCallback().onResult(0, null);
                        return;
                    } else if (locateSolType == -9) {
                        gnssSource.getCallback().onResult(3, null);
                        return;
                    }

                    // Slot 0 is 1.0 only for solution type 1. The speed group below tests this
                    // slot.
                    if (locateSolType == 1) {
                        modelFeatures[0] = 1.0;
                    } else {
                        modelFeatures[0] = 0.0;
                    }
                    // Fraction of the epoch's measurements used in the solution; for example 12
                    // satellites out of 20 measurements gives 0.6.
                    modelFeatures[1] = algoResult.satNums * 1.0 / amapGnssMeasurements.size();
                    // Only the first four of the six fixState values enter the model, in slots 2
                    // to 5, so the next group starts at 6.
                    System.arraycopy(solutionState, 0, modelFeatures, 2, 4);
                    attemptCount = 6;
                }

                if (CloudParams.statusCounts[1] == 1) {
                    double[] agcFeatures = AgcFeatures.extract(amapGnssMeasurements,
                            gnssSource.getAgcHistory());
                    // Seven AGC features go at the current offset; with the RTK group on, they
                    // fill slots 6 to 12.
                    System.arraycopy(agcFeatures, 0, modelFeatures, attemptCount, 7);
                    attemptCount += 7;
                }

                if (CloudParams.statusCounts[2] == 1) {
                    double[] geoFeatures = FeatureExtractor.extract(amapGnssMeasurements,
                            amapGnssClock, reportCount, amapLocation, position);
                    // Seventeen features; with both earlier groups on, they fill slots 13 to 29.
                    System.arraycopy(geoFeatures, 0, modelFeatures, attemptCount, 17);
                    attemptCount += 17;
                }

                // With all groups on, the two speed values land in slots 30 and 31, the last slots
                // of the 32-element array. If the RTK group is off, slot 0 holds whichever group
                // wrote there first, so the test reads that value.
                if (CloudParams.statusCounts[3] == 1
                        && modelFeatures[0] == 1.0) {
                    double[] speedFeatures = modelSolver.update(rtkSolM,
                            lastReportTime,
                            gnssSource.getFeatureFrames());
                    System.arraycopy(speedFeatures, 0, modelFeatures, attemptCount, 2);
                }

                // The model output replaces the offset as the verdict, so from here on
                // attemptCount means result, not position.
                int gnssQuality = GnssModel.predict(modelFeatures);
                attemptCount = gnssQuality;
                if (DebugSwitch.enabled) {
                    ALLog.d(LOG_TAG, "使用模型特征解算: " + attemptCount);
                }
            } else {
                int algoVersion = gnssSource.getAlgoVersion();
                // Algo version 0 uses RTK: a fix of type 1 is classified from fixState, and any
                // other surviving type gives -1, which counts as an error below. Other versions
                // classify from AGC alone.
                if (algoVersion == 0) {
                    AlgoResult algoResult = GnssRtkCore.locateRtk(0, currentTimeMillis, epochData, null,
                            null, false, 0, hdop);
                    int locateSolType = algoResult.errorCode[0];
                    state = locateSolType;
                    double[] nativeFixState = GnssRtkCore.fixState;
                    solutionState = nativeFixState;
                    solutionFlags = algoResult.errorCode;

                    if (locateSolType == -2 || locateSolType == -3) {
                        if (DebugSwitch.enabled) {
                            ALLog.d(LOG_TAG, "requestGnssAlgoSoftLocaton return null ");
                        }
                        gnssSource.getCallback().onResult(0, null);
                        return;
                    } else if (locateSolType == -9) {
                        gnssSource.getCallback().onResult(3, null);
                        return;
                    }

                    if (locateSolType == 1) {
                        attemptCount = RtkSolver.classify(nativeFixState);
                    } else {
                        attemptCount = -1;
                    }

                    if (DebugSwitch.enabled) {
                        ALLog.d(LOG_TAG, "使用RTK解算: " + attemptCount);
                    }
                } else {
                    attemptCount = AgcFeatures.classify(amapGnssMeasurements);
                    if (DebugSwitch.enabled) {
                        ALLog.d(LOG_TAG, "使用AGC解算: " + attemptCount);
                    }
                }
            }

            // Hysteresis: reportData stays 0 unless the run length exactly equals the threshold.
            // For example, with suppressed false and maxDisturbCount 3, the verdicts 1,1,1 set
            // suppressed true and report 2 on the third call. From then on maxNormalCount is the
            // threshold, and longer runs report 0 again.
            if (attemptCount == 0 || attemptCount == 1) {
                if (attemptCount != lastState) {
                    stableCount = 0;
                    if (DebugSwitch.enabled) {
                        ALLog.d(LOG_TAG, "当前抑制状态变更:" + lastState + "->" + attemptCount);
                    }
                }
                stableCount++;
                if (stableCount
                        == (suppressed ? CloudParams.maxNormalCount : CloudParams.maxDisturbCount)) {
                    // A run of 0s reaching the threshold leaves suppressed false and reports 1; a
                    // run of 1s sets it and reports 2.
                    suppressed = attemptCount != 0;
                    reportData = suppressed ? 2 : 1;
                }
                lastState = attemptCount;
                errorCount = 0;
            } else {
                errorCount++;
                // Once maxErrorCount consecutive errors are reached, each further error also gets
                // code 3 and no upload, until a 0 or 1 resets the counter.
                if (errorCount >= CloudParams.maxErrorCount) {
                    if (DebugSwitch.enabled) {
                        ALLog.d(LOG_TAG, "连续异常达到上限");
                    }
                    gnssSource.getCallback().onResult(3, null);
                    return;
                }
            }

            // The callback fires before the upload is built, so a failure while reporting cannot
            // change the code already delivered.
            gnssSource.getCallback().onResult(reportData, null);
            reportSolution(attemptCount, measurementCount, state, amapGnssMeasurements,
                    amapGnssClock, amapLocation, gnssSource.getStartTime(), gnssSource.getElapsedTime(),
                    gnssSource.getNetworkLocation(), gnssSource.getAlgoVersion(), gnssSource.getCloudId(),
                    gnssSource.getFeatureFrames());
        } catch (Exception e) {
            ALLog.e(LOG_TAG, e);
        }
    }

    /**
     * Builds a FlatBuffers vector of measurement tables and returns its offset, or -1 when there
     * is nothing to write, which reportSolution reads as an absent field.
     */
    private int buildMeasurements(FlatBufferBuilder flatBufferBuilderIn,
            List<AmapGnssMeasurement> gnssMeasurements) {
        if (HeaderConfig.getSystemVersionInt() < 26 || gnssMeasurements == null) {
            return -1;
        }

        // Null entries are dropped first so the offsets array has no gaps; the vector keeps the
        // list's order.
        ArrayList<AmapGnssMeasurement> measurements = new ArrayList<>();
        for (AmapGnssMeasurement gnssMeasurement : gnssMeasurements) {
            if (gnssMeasurement != null) {
                measurements.add(gnssMeasurement);
            }
        }
        int valueSizeGnssMeasurements = measurements.size();
        if (valueSizeGnssMeasurements == 0) {
            return -1;
        }

        int[] offsets = new int[valueSizeGnssMeasurements];
        for (int i = 0; i < valueSizeGnssMeasurements; i++) {
            AmapGnssMeasurement amapGnssMeasurementValue = measurements.get(i);
            String codeType;
            // codeType is read only from version 29 on; earlier versions, and empty values, write
            // the literal string "null".
            if (HeaderConfig.getSystemVersionInt() >= 29 && !TextUtils.isEmpty(
                    amapGnssMeasurementValue.codeType)) {
                codeType = amapGnssMeasurementValue.codeType;
            } else {
                codeType = "null";
            }
            // FlatBuffers cannot start a string while a table is open, so the string is created
            // before createMeasurement opens the measurement table.
            int codeTypeOffset = flatBufferBuilderIn.createString(codeType);

            // -9999 marks a value the platform did not report
            double automaticGainControlLevelDb;
            if (amapGnssMeasurementValue.automaticGainControlLevelDb == Double.MAX_VALUE) {
                automaticGainControlLevelDb = -9999;
            } else {
                automaticGainControlLevelDb = amapGnssMeasurementValue.automaticGainControlLevelDb;
            }
            float carrierFrequencyHz;
            // The frequency uses -1 as its missing marker, unlike the MAX_VALUE markers used for
            // the other fields.
            if (amapGnssMeasurementValue.carrierFrequencyHz == -1) {
                carrierFrequencyHz = -9999;
            } else {
                carrierFrequencyHz = amapGnssMeasurementValue.carrierFrequencyHz;
            }
            long carrierCycles;
            if (amapGnssMeasurementValue.carrierCycles == Long.MAX_VALUE) {
                carrierCycles = -9999;
            } else {
                carrierCycles = amapGnssMeasurementValue.carrierCycles;
            }
            double carrierCurrentPhase;
            if (amapGnssMeasurementValue.carrierPhase == Double.MAX_VALUE) {
                carrierCurrentPhase = -9999;
            } else {
                carrierCurrentPhase = amapGnssMeasurementValue.carrierPhase;
            }
            double carrierCurrentPhaseUncertainty;
            if (amapGnssMeasurementValue.carrierPhaseUncertainty == Double.MAX_VALUE) {
                carrierCurrentPhaseUncertainty = -9999;
            } else {
                carrierCurrentPhaseUncertainty = amapGnssMeasurementValue.carrierPhaseUncertainty;
            }
            double snrInDb;
            if (amapGnssMeasurementValue.snrInDb == Double.MAX_VALUE) {
                snrInDb = -9999;
            } else {
                snrInDb = amapGnssMeasurementValue.snrInDb;
            }
            int value;
            value = MeasurementEncoder.createMeasurement(flatBufferBuilderIn,
                    amapGnssMeasurementValue.accumulatedDeltaRangeState,
                    amapGnssMeasurementValue.accumulatedDeltaRangeMeters,
                    amapGnssMeasurementValue.accumulatedDeltaRangeUncertaintyMeters,
                    automaticGainControlLevelDb,
                    carrierFrequencyHz,
                    carrierCycles,
                    carrierCurrentPhase,
                    carrierCurrentPhaseUncertainty,
                    amapGnssMeasurementValue.cn0DbHz,
                    codeTypeOffset,
                    amapGnssMeasurementValue.constellationType,
                    amapGnssMeasurementValue.multipathIndicator,
                    amapGnssMeasurementValue.pseudorangeRateMetersPerSecond,
                    amapGnssMeasurementValue.pseudorangeRateUncertaintyMetersPerSecond,
                    amapGnssMeasurementValue.receivedSvTimeNanos,
                    amapGnssMeasurementValue.receivedSvTimeUncertaintyNanos,
                    snrInDb,
                    amapGnssMeasurementValue.state,
                    amapGnssMeasurementValue.svid,
                    amapGnssMeasurementValue.timeOffsetNanos);
            offsets[i] = value;
        }

        return SolutionEncoder.createMeasurementsVector(flatBufferBuilderIn, offsets);
    }

    /**
     * Text form of the measurements for the debug log. Each non-null entry becomes a bracketed,
     * comma-terminated field list, and the list is wrapped in braces. A null list or a version
     * below 26 yields "{};".
     */
    private void appendMeasurements(StringBuilder sbIn,
            List<AmapGnssMeasurement> gnssMeasurements) {
        if (gnssMeasurements == null || HeaderConfig.getSystemVersionInt() < 26) {
            sbIn.append("{};");
            return;
        }

        sbIn.append("{");
        for (AmapGnssMeasurement gnssMeasurement : gnssMeasurements) {
            if (gnssMeasurement == null) {
                continue;
            }
            sbIn.append("[");
            sbIn.append(gnssMeasurement.describeContents);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.accumulatedDeltaRangeMeters);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.accumulatedDeltaRangeState);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.accumulatedDeltaRangeUncertaintyMeters);
            sbIn.append(",");
            if (gnssMeasurement.automaticGainControlLevelDb == Double.MAX_VALUE) {
                sbIn.append(-9999.0);
            } else {
                sbIn.append(gnssMeasurement.automaticGainControlLevelDb);
            }

            sbIn.append(",");
            // carrierCycles comes before carrierFrequencyHz here, the reverse of the argument
            // order used in buildMeasurements.
            if (gnssMeasurement.carrierCycles == Long.MAX_VALUE) {
                sbIn.append(-9999);
            } else {
                sbIn.append(gnssMeasurement.carrierCycles);
            }
            sbIn.append(",");

            if (gnssMeasurement.carrierFrequencyHz == -1) {
                sbIn.append(-9999.0F);
            } else {
                sbIn.append(gnssMeasurement.carrierFrequencyHz);
            }
            sbIn.append(",");

            if (gnssMeasurement.carrierPhase == Double.MAX_VALUE) {
                sbIn.append(-9999.0);
            } else {
                sbIn.append(gnssMeasurement.carrierPhase);
            }
            sbIn.append(",");

            if (gnssMeasurement.carrierPhaseUncertainty == Double.MAX_VALUE) {
                sbIn.append(-9999.0);
            } else {
                sbIn.append(gnssMeasurement.carrierPhaseUncertainty);
            }
            sbIn.append(",");

            sbIn.append(gnssMeasurement.cn0DbHz);
            sbIn.append(",");
            // Empty field in the position where buildMeasurements passes codeType, which keeps the
            // field count fixed.
            sbIn.append("");

            sbIn.append(",");
            sbIn.append(gnssMeasurement.constellationType);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.multipathIndicator);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.pseudorangeRateMetersPerSecond);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.pseudorangeRateUncertaintyMetersPerSecond);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.receivedSvTimeNanos);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.receivedSvTimeUncertaintyNanos);
            sbIn.append(",");
            if (gnssMeasurement.snrInDb == Double.MAX_VALUE) {
                sbIn.append(-9999.0);
            } else {
                sbIn.append(gnssMeasurement.snrInDb);
            }

            sbIn.append(",");
            sbIn.append(gnssMeasurement.state);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.svid);
            sbIn.append(",");
            sbIn.append(gnssMeasurement.timeOffsetNanos);
            sbIn.append(",");
            sbIn.append("],");
        }
        sbIn.append("};");
    }

    /**
     * The debug line is written before the cap check, so logging continues after uploads stop. The
     * first upload carries reportCount 1. With maxUpLoadLogCount 100, exactly 99 records are
     * uploaded.
     */
    private void reportSolution(int attemptCount, int measurementCount, int result,
            List<AmapGnssMeasurement> gnssMeasurements, AmapGnssClock gnssClock,
            AmapLocation amapLocation, long startTime, long elapsedTime,
            AmapLocation c2pLocation, int algoVersion, String cloudId, List<FeatureFrame> frames) {
        boolean debug = DebugSwitch.enabled;
        if (debug) {
            logSolution(attemptCount, measurementCount, result, gnssMeasurements, gnssClock, amapLocation,
                    c2pLocation, algoVersion, cloudId, frames);
        }
        // The count rises before the cap check. Records past the cap are still counted and logged,
        // but they are not uploaded.
        if (++reportCount >= CloudParams.maxUpLoadLogCount) {
            return;
        }
        try {
            // Every string, vector and nested table is created before startSolution, because
            // FlatBuffers forbids building them while the root table is open.
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int productVersionOffset = builder.createString(HeaderConfig.getProductVersion());
            int locationOffset = buildLocation(builder, amapLocation, startTime, elapsedTime);
            int measurementsOffset = buildMeasurements(builder, gnssMeasurements);
            int clockOffset = buildClock(builder, gnssClock);
            int networkLocationOffset = buildNetworkLocation(builder, c2pLocation);
            // Stays "null" unless the model has a name; for example, name "gq" with version 5
            // becomes "gq_5".
            String modelName = "null";
            int cloudTagOffset = builder.createString(
                    TextUtils.isEmpty(CloudParams.cloudTag) ? "null" : CloudParams.cloudTag);
            int flagsOffset;
            // The -1 marker for a missing array is checked through offset > 0 below, so a null
            // array simply leaves that field out of the table.
            if (solutionFlags != null) {
                flagsOffset = SolutionEncoder.createFlagsVector(builder, solutionFlags);
            } else {
                flagsOffset = -1;
            }
            int stateOffset;
            if (solutionState != null) {
                stateOffset = SolutionEncoder.createStateVector(builder, solutionState);
            } else {
                stateOffset = -1;
            }
            int featuresOffset;
            if (modelFeatures != null) {
                featuresOffset = SolutionEncoder.createFeaturesVector(builder, modelFeatures);
            } else {
                featuresOffset = -1;
            }
            if (!TextUtils.isEmpty(GnssModel.modelName)) {
                modelName = GnssModel.modelName + "_" + CloudParams.modelVersion;
            }
            int modelNameOffset = builder.createString(modelName);
            int cloudIdOffset = builder.createString(TextUtils.isEmpty(cloudId) ? "null" : cloudId);
            int framesOffset = buildFrames(builder, frames);
            SolutionEncoder.startSolution(builder);
            // reportCount and lastReportTime are read from fields, so they describe this call only
            // because process has just updated them.
            SolutionEncoder.addReportCount(builder, reportCount);
            SolutionEncoder.addReportTime(builder, lastReportTime);
            SolutionEncoder.addResult(builder, attemptCount);
            SolutionEncoder.addSuppressed(builder, suppressed ? 1 : 0);
            SolutionEncoder.addModelMode(builder, CloudParams.fenceCount);
            SolutionEncoder.addModelName(builder, modelNameOffset);
            SolutionEncoder.addAlgoVersion(builder, algoVersion);
            SolutionEncoder.addCloudId(builder, cloudIdOffset);
            SolutionEncoder.addMaxDisturbCount(builder, CloudParams.maxDisturbCount);
            SolutionEncoder.addMaxNormalCount(builder, CloudParams.maxNormalCount);
            // Total list size, which can differ from measurementCount; process takes
            // measurementCount from the epoch's own list, and null entries are counted in both.
            SolutionEncoder.addMeasurementTotal(builder, gnssMeasurements != null ? gnssMeasurements.size() : -1);
            SolutionEncoder.addMeasurementCount(builder, measurementCount);
            SolutionEncoder.addSolutionType(builder, result);
            if (flagsOffset > 0) {
                SolutionEncoder.addSolutionFlags(builder, flagsOffset);
            }
            if (stateOffset > 0) {
                SolutionEncoder.addSolutionState(builder, stateOffset);
            }
            if (featuresOffset > 0) {
                SolutionEncoder.addModelFeatures(builder, featuresOffset);
            }
            if (locationOffset > 0) {
                SolutionEncoder.addLocation(builder, locationOffset);
            }
            if (networkLocationOffset > 0) {
                SolutionEncoder.addNetworkLocation(builder, networkLocationOffset);
            }
            if (measurementsOffset > 0) {
                SolutionEncoder.addMeasurements(builder, measurementsOffset);
            }
            if (clockOffset > 0) {
                SolutionEncoder.addClock(builder, clockOffset);
            }
            SolutionEncoder.addCloudTag(builder, cloudTagOffset);
            if (framesOffset > 0) {
                SolutionEncoder.addFrames(builder, framesOffset);
            }
            SolutionEncoder.addProductVersion(builder, productVersionOffset);
            // After finish, sizedByteArray holds just the finished buffer, which is gzipped,
            // Base64-encoded with the flag 2 and sent only when the encoded text is non-empty.
            builder.finish(SolutionEncoder.endSolution(builder));
            String encoded = Base64.encodeToString(GZipUtils.compress(builder.sizedByteArray()), 2);
            if (!TextUtils.isEmpty(encoded)) {
                UpTunnel.reportBlockData(100212, encoded.getBytes());
            }
            if (debug) {
                ALLog.d(LOG_TAG, "RTK FB数据: " + encoded);
            }
        } catch (Exception e) {
            ALLog.e(LOG_TAG, e);
        }
    }

    /**
     * Encodes the network location as a LocationEncoder table with an empty string field and a
     * "cacheType;retype" field; for example, cache type "1" with no retype gives "1;". It returns
     * -1 for null.
     */
    private int buildNetworkLocation(FlatBufferBuilder flatBufferBuilderIn, AmapLocation locationIn) {
        if (locationIn == null) {
            return -1;
        }
        int emptyOffset = flatBufferBuilderIn.createString("");
        int typesOffset = flatBufferBuilderIn.createString(cacheTypeOf(locationIn) + ";" + retypeOf(locationIn));
        return LocationEncoder.createLocation(flatBufferBuilderIn, locationIn.getLocationUtcTime(),
                locationIn.getLongitude(), locationIn.getLatitude(), locationIn.getAccuracy(),
                locationIn.getSpeed(), emptyOffset, typesOffset);
    }

    /**
     * Returns the cache type of a network location, or "" for other types, for null and for an
     * empty value; logSolution relies on the null case.
     */
    private String cacheTypeOf(AmapLocation locationIn) {
        if (locationIn instanceof AmapLocationNetwork) {
            AmapLocationNetwork amapLocationNetwork = (AmapLocationNetwork) locationIn;
            if (!TextUtils.isEmpty(amapLocationNetwork.getCacheType())) {
                return amapLocationNetwork.getCacheType();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Encodes the SPP fix together with the source's start and elapsed times; an empty provider is
     * written as "". It returns -1 for null.
     */
    private int buildLocation(FlatBufferBuilder flatBufferBuilderIn, AmapLocation locationIn,
            long startTime, long elapsedTime) {
        if (locationIn == null) {
            return -1;
        }
        int providerOffset = flatBufferBuilderIn.createString(
                TextUtils.isEmpty(locationIn.getProvider()) ? "" : locationIn.getProvider());
        return LocationFixEncoder.createLocationFix(flatBufferBuilderIn, startTime, elapsedTime,
                locationIn.getLocationUtcTime(), providerOffset, locationIn.getLongitude(),
                locationIn.getLatitude(), locationIn.getAltitude(), locationIn.getAccuracy(),
                locationIn.getSpeed(), locationIn.getBearing(), locationIn.getLocationTickTime(),
                locationIn.getSubType());
    }

    /**
     * Each frame's values vector must be built before its frame table, and all frame tables before
     * the outer vector. An empty list returns -1 so the field is omitted.
     */
    private int buildFrames(FlatBufferBuilder flatBufferBuilderIn, List<FeatureFrame> frames) {
        int size = frames.size();
        if (size == 0) {
            return -1;
        }
        int[] offsets = new int[size];
        for (int i = 0; i < size; i++) {
            int valuesOffset = FeatureEncoder.createValuesVector(flatBufferBuilderIn, frames.get(i).values);
            // The second argument is always written as 0; only type and values come from the
            // frame.
            offsets[i] = FeatureEncoder.createFeatureFrame(flatBufferBuilderIn, 0, frames.get(i).type, valuesOffset);
        }
        return SolutionEncoder.createFramesVector(flatBufferBuilderIn, offsets);
    }

    /**
     * Maps the clock's missing markers to -9999 before encoding: MAX_VALUE for bias, drift and
     * fullBias, and -1 for the uncertainties and leapSecond. The elapsed-realtime pair is read
     * only from version 29 on, when its has-flag is set.
     */
    private int buildClock(FlatBufferBuilder flatBufferBuilderIn, AmapGnssClock gnssClock) {
        if (HeaderConfig.getSystemVersionInt() < 26 || gnssClock == null) {
            return -1;
        }
        double biasNanos = gnssClock.biasNanos != Double.MAX_VALUE ? gnssClock.biasNanos : -9999.0;
        double biasUncertaintyNanos = gnssClock.biasUncertaintyNanos == -1.0
                ? -9999.0 : gnssClock.biasUncertaintyNanos;
        double driftNanosPerSecond = gnssClock.driftNanosPerSecond == Double.MAX_VALUE
                ? -9999.0 : gnssClock.driftNanosPerSecond;
        double driftUncertaintyNanosPerSecond = gnssClock.driftUncertaintyNanosPerSecond != -1.0
                ? gnssClock.driftUncertaintyNanosPerSecond : -9999.0;
        long fullBiasNanos = gnssClock.fullBiasNanos != Long.MAX_VALUE ? gnssClock.fullBiasNanos : -9999L;
        int leapSecond = gnssClock.leapSecond != -1 ? gnssClock.leapSecond : -9999;
        double timeUncertaintyNanos = gnssClock.timeUncertaintyNanos != -1.0
                ? gnssClock.timeUncertaintyNanos : -9999.0;
        long elapsedRealtimeNanos = HeaderConfig.getSystemVersionInt() >= 29
                && gnssClock.hasElapsedRealtimeNanos() ? gnssClock.elapsedRealtimeNanos : -9999L;
        double elapsedRealtimeUncertaintyNanos = HeaderConfig.getSystemVersionInt() >= 29
                && gnssClock.hasElapsedRealtimeUncertaintyNanos()
                ? gnssClock.elapsedRealtimeUncertaintyNanos : -9999.0;
        return ClockEncoder.createClock(flatBufferBuilderIn, biasNanos, biasUncertaintyNanos,
                driftNanosPerSecond, driftUncertaintyNanosPerSecond, fullBiasNanos,
                gnssClock.hardwareClockDiscontinuityCount, leapSecond, gnssClock.timeNanos,
                timeUncertaintyNanos, elapsedRealtimeNanos, elapsedRealtimeUncertaintyNanos);
    }

    /**
     * Builds one semicolon-separated debug line. It reads the fields set by process and requires a
     * non-null amapLocation, which process guarantees before any report.
     */
    private void logSolution(int attemptCount, int measurementCount, int result,
            List<AmapGnssMeasurement> gnssMeasurements, AmapGnssClock gnssClock,
            AmapLocation amapLocation,
            AmapLocation c2pLocation, int algoVersion, String cloudId, List<FeatureFrame> frames) {
        long locationUtcTime;

        StringBuilder sb = new StringBuilder();

        sb.append(reportCount);
        sb.append(";");
        sb.append(attemptCount);
        sb.append(";");
        sb.append(suppressed);
        sb.append(";");
        sb.append(CloudParams.fenceCount);
        sb.append(";");
        sb.append(GnssModel.modelName);
        sb.append(";");
        sb.append(algoVersion);
        sb.append(";");
        sb.append(cloudId);
        sb.append(";");
        sb.append(CloudParams.maxDisturbCount);
        sb.append(";");
        sb.append(CloudParams.maxNormalCount);
        sb.append(";");
        sb.append(gnssMeasurements != null ? gnssMeasurements.size() : 0);
        sb.append(";");
        sb.append(measurementCount);
        sb.append(";");
        sb.append(result);
        sb.append(";[");
        sb.append(solutionFlags[0]);
        sb.append(",");
        sb.append(solutionFlags[1]);
        sb.append("];[");
        // Every array element, including the last, is followed by a comma, and blocks are joined
        // by "][" with no semicolon.
        for (int i = 0; i < solutionState.length; i++) {
            sb.append(solutionState[i]);
            sb.append(",");
        }
        sb.append("][");
        if (modelFeatures != null) {
            for (int i = 0; i < modelFeatures.length; i++) {
                sb.append(modelFeatures[i]);
                sb.append(",");
            }
        }
        sb.append("][");

        sb.append(amapLocation.getLongitude());
        sb.append(",");
        sb.append(amapLocation.getLatitude());
        sb.append("];");

        double c2pLongitude;
        // With no network location, longitude, latitude and time fall back to 0, and
        // cacheTypeOf(null) yields an empty field.
        if (c2pLocation != null) {
            c2pLongitude = c2pLocation.getLongitude();
        } else {
            c2pLongitude = 0.0;
        }
        double c2pLatitude;
        if (c2pLocation != null) {
            c2pLatitude = c2pLocation.getLatitude();
        } else {
            c2pLatitude = 0.0;
        }
        if (c2pLocation != null) {
            locationUtcTime = c2pLocation.getLocationUtcTime();
        } else {
            locationUtcTime = 0;
        }

        sb.append("[");
        sb.append(locationUtcTime);
        sb.append(",");
        sb.append(cacheTypeOf(c2pLocation));
        sb.append(",");
        sb.append(c2pLongitude);
        sb.append(",");
        sb.append(c2pLatitude);
        sb.append("];");
        appendMeasurements(sb, gnssMeasurements);
        appendClock(sb, gnssClock);
        // The cloud tag goes in raw with no separator, so it runs straight into the "{" that
        // starts the features block.
        sb.append(CloudParams.cloudTag);
        appendFeatures(sb, frames);
        // This repeats the check reportSolution already made before calling, so the line is logged
        // only while debugging stays on.
        if (DebugSwitch.enabled) {
            ALLog.d(LOG_TAG, sb.toString());
        }
    }

    /**
     * Writes each frame as "[type,v1,v2,...,]," inside braces; unlike the other append methods, it
     * has no null or version check.
     */
    private void appendFeatures(StringBuilder sb, List<FeatureFrame> frames) {
        sb.append("{");
        for (FeatureFrame featureFrame : frames) {
            sb.append("[");
            sb.append(featureFrame.type);
            sb.append(",");
            for (int i = 0; i < featureFrame.values.length; i++) {
                sb.append(featureFrame.values[i]);
                sb.append(",");
            }
            sb.append("],");
        }
        sb.append("};");
    }

    /**
     * Text form of the clock, with the same -9999 substitutions as buildClock except for
     * fullBiasNanos, which is written raw here; a null clock or a version below 26 yields "{};".
     */
    private void appendClock(StringBuilder sb, AmapGnssClock gnssClock) {
        if (gnssClock == null || HeaderConfig.getSystemVersionInt() < 26) {
            sb.append("{};");
            return;
        }
        double biasNanos;
        double biasUncertaintyNanos;
        double driftNanosPerSecond;
        double driftUncertaintyNanosPerSecond;
        int leapSecond;
        double timeUncertaintyNanos;
        sb.append("{");
        sb.append(gnssClock.describeContents);
        sb.append(",");
        if (gnssClock.biasNanos == Double.MAX_VALUE) {
            biasNanos = -9999;
        } else {
            biasNanos = gnssClock.biasNanos;
        }
        sb.append(biasNanos);
        sb.append(",");
        if (gnssClock.biasUncertaintyNanos == -1.0d) {
            biasUncertaintyNanos = -9999;
        } else {
            biasUncertaintyNanos = gnssClock.biasUncertaintyNanos;
        }
        sb.append(biasUncertaintyNanos);
        sb.append(",");
        if (gnssClock.driftNanosPerSecond == Double.MAX_VALUE) {
            driftNanosPerSecond = -9999;
        } else {
            driftNanosPerSecond = gnssClock.driftNanosPerSecond;
        }
        sb.append(driftNanosPerSecond);
        sb.append(",");
        if (gnssClock.driftUncertaintyNanosPerSecond == -1.0d) {
            driftUncertaintyNanosPerSecond = -9999;
        } else {
            driftUncertaintyNanosPerSecond = gnssClock.driftUncertaintyNanosPerSecond;
        }
        sb.append(driftUncertaintyNanosPerSecond);
        sb.append(",");
        sb.append(gnssClock.fullBiasNanos);
        sb.append(",");
        sb.append(gnssClock.hardwareClockDiscontinuityCount);
        sb.append(",");
        if (gnssClock.leapSecond == -1) {
            leapSecond = -9999;
        } else {
            leapSecond = gnssClock.leapSecond;
        }
        sb.append(leapSecond);
        sb.append(",");
        sb.append(gnssClock.timeNanos);
        sb.append(",");
        if (gnssClock.timeUncertaintyNanos == -1.0d) {
            timeUncertaintyNanos = -9999;
        } else {
            timeUncertaintyNanos = gnssClock.timeUncertaintyNanos;
        }
        sb.append(timeUncertaintyNanos);
        // The clock block ends after timeUncertaintyNanos; the elapsed-realtime fields that
        // buildClock encodes are not part of the text form.
        sb.append("};");
    }
}
