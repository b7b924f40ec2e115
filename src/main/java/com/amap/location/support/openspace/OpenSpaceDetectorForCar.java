/*
 * Decides whether a car is in open space by examining a rolling queue of recent fixes.
 * updateStatus appends each fix and trims the queue. At most every 20 s of fix time it
 * re-evaluates: it picks the dominant source mode, takes up to four fixes spaced at least 20 s
 * apart going backwards in time, and judges from their spacing. The result is open space if at
 * least half the gaps exceed 200 m, or if the samples move steadily away from the newest one. The
 * queue and timestamp are guarded by the object's monitor in updateStatus and reset.
 */
package com.amap.location.support.openspace;

import com.amap.api.services.network.DebugLog;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.LinkedList;

public class OpenSpaceDetectorForCar implements IOpenSpaceDetector {

    private boolean mOpenSpace;

    /**
     * If the gap between a new fix and the newest queued one exceeds this value, the whole queue
     * is discarded and history restarts.
     */
    private int mValidTimeInterval = 120000; // ms

    // sample parameters
    private int mSampleTimeInterval = 20000; // ms

    /**
     * Evaluation needs exactly this many samples, because fewer than four end it early.
     */
    private int mWindowSize = 4;

    private final LinkedList<AmapLocation> mLocations = new LinkedList<AmapLocation>();

    /**
     * Fix time of the last completed evaluation. It stays 0 after reset, so the first eligible fix
     * always passes the interval check.
     */
    private long mLastUpdateTime = 0;

    private StringBuffer mLogger;


    @Override
    public boolean isOpenSpace() {
        return mOpenSpace;
    }

    @Override
    public synchronized void reset() {
        mLocations.clear();
        mLastUpdateTime = 0;
        mOpenSpace = false;
    }

    @Override
    public void setDebugLogger(StringBuffer logger) {
        mLogger = logger;
    }

    @Override
    public synchronized void updateStatus(AmapLocation location) {
        // 清除长时间没有定位点的队列数据
        if (mLocations.size() > 0 &&
                location.getLocationUtcTime() - mLocations.peekLast().getLocationUtcTime() > mValidTimeInterval) {
            mLocations.clear();
        }

        // Caps the queue at 30 by dropping the oldest entry before the append.
        if (mLocations.size() >= 30) {
            mLocations.poll();
        }

        mLocations.add(location);

        // update status sampling by time
        if (location.getLocationUtcTime() - mLastUpdateTime > mSampleTimeInterval && mLocations.size() > 10 &&
                mLocations.peekLast().getLocationUtcTime() - mLocations.peekFirst().getLocationUtcTime() > 60000) {
            // This block is reached only with more than 10 queued fixes spanning over 60 s, and
            // more than 20 s after the last evaluation.
            int gpsCount = 0;

            // 计算卫星比例
            for (AmapLocation amapLocation : mLocations) {
                if (amapLocation.getSubType() == 3) {
                    gpsCount++;
                }
            }
            // For example, 7 of 11 fixes with subtype 3 gives about 0.64, which is over 0.6 and
            // selects the subtype-3 mode. Only fixes of the chosen mode are sampled below.
            float gpsPercent = (float) gpsCount / mLocations.size();
            boolean gpsMode = gpsPercent > 0.6;

            // 按采样间隔倒序取样
            ArrayList<AmapLocation> sampleSet = new ArrayList<AmapLocation>();
            // Walks from newest to oldest, so sampleSet index 0 is the newest fix. The loop stops
            // before index 1, so the two oldest queued fixes are never sampled.
            for (int i = mLocations.size() - 1; i > 1 ; i--) {
                if (sampleSet.size() <= 0) {
                    if (gpsMode == (mLocations.get(i).getSubType() == 3)) {
                        sampleSet.add(mLocations.get(i));
                    }
                } else {
                    AmapLocation amapLocation = sampleSet.get(sampleSet.size() - 1);
                    if (amapLocation.getLocationUtcTime() - mLocations.get(i).getLocationUtcTime() < mSampleTimeInterval) {
                        continue;
                    }
                    if (gpsMode == (mLocations.get(i).getSubType() == 3)) {
                        sampleSet.add(mLocations.get(i));
                    }
                }
                if (sampleSet.size() >= mWindowSize) {
                    break;
                }
            }

            // Returns without updating mLastUpdateTime, so the very next fix retries the
            // evaluation and the previous result stays in effect.
            if (sampleSet.size() <= 3) {
                return;
            }

            // In subtype-3 mode, one gap under 30 m zeroes the count and ends the loop, which
            // rules out the distance test.
            int changeCount = 0;
            for (int i = 1; i < sampleSet.size(); i++) {
                double distance = sampleSet.get(i).distanceTo(sampleSet.get(i - 1));
                if (distance > 200) {
                    changeCount++;
                } else if (sampleSet.size() > 3 && gpsMode && distance < 30) {
                    changeCount = 0;
                    break;
                }
            }

            // With four samples there are three gaps, so two jumps over 200 m are enough. For
            // example, gaps of 250, 120 and 260 m give open space.
            if (changeCount >= sampleSet.size() / 2) {
                mOpenSpace = true;
            } else {
                if (sampleSet.size() < 3) {
                    mOpenSpace = false;
                } else {
                    // Any gap under 50 m fails the straight-line test. For example, gaps of 250,
                    // 120 and 40 m count only one jump and end up false here.
                    boolean canPredict = true;
                    for (int i = 1; i < sampleSet.size(); i++) {
                        if (sampleSet.get(i).distanceTo(sampleSet.get(i - 1)) < 50) {
                            canPredict = false;
                            break;
                        }
                    }
                    if (canPredict) {
                        // Element i holds the distance from sample i+1 back to the newest sample.
                        double[] sourceToTarget = new double[sampleSet.size() - 1];
                        for (int i = 0; i < sourceToTarget.length; i++) {
                            sourceToTarget[i] = sampleSet.get(i + 1).distanceTo(sampleSet.get(0));
                        }
                        // Element i holds the length of the step from sample i to sample i+1.
                        // Element 0 is left unset because the check below starts at 1.
                        double[] prevToNext = new double[sampleSet.size() - 1];
                        for (int i = 1; i < prevToNext.length; i++) {
                            prevToNext[i] = sampleSet.get(i + 1).distanceTo(sampleSet.get(i));
                        }
                        // Passes only if the distance from the newest sample grows at every step
                        // and is never shorter than that step's own length.
                        for (int i = 1; i < sourceToTarget.length; i++) {
                            if (sourceToTarget[i] < sourceToTarget[i - 1]
                                    || sourceToTarget[i] < prevToNext[i]) {
                                canPredict = false;
                                break;
                            }
                        }
                    }
                    mOpenSpace = canPredict;
                }
            }
            if (AmapContext.DEBUG) {
                DebugLog.log(new StringBuilder("res:"), mOpenSpace, "osdForCar");
            }

            mLastUpdateTime = location.getLocationUtcTime();
        }
    }
}
