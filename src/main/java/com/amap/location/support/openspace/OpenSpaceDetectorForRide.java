/*
 * Decides whether a rider is in open space from a short list of fixes spaced more than a minimum
 * distance apart. On the first call, updateStatus replaces the list size and spacing with cloud
 * values. It then trims and conditionally appends the new fix. Finally it scans every run of four
 * consecutive points from the last ten minutes, looking for one that progresses roughly in a
 * straight line. The list is guarded by the object's monitor in updateStatus and reset.
 */
package com.amap.location.support.openspace;

import com.amap.api.services.network.DebugLog;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;

import java.util.LinkedList;

public class OpenSpaceDetectorForRide implements IOpenSpaceDetector {

    private boolean mOpenSpace;

    private final LinkedList<AmapLocation> mLocations = new LinkedList<AmapLocation>();

    private boolean mFirstStart;
    private int mSize = 10;
    private int mMinDistance = 76;//m

    private StringBuffer mLogger;


    @Override
    public boolean isOpenSpace() {
        return mOpenSpace;
    }

    @Override
    public synchronized void reset() {
        mOpenSpace = false;
        mLocations.clear();
    }

    @Override
    public void setDebugLogger(StringBuffer logger) {
        mLogger = logger;
    }

    @Override
    public synchronized void updateStatus(AmapLocation location) {
        // Cloud values are read only once per instance. reset leaves mFirstStart set, so later
        // calls keep these values.
        if (!mFirstStart) {
            mSize = AmapCloudManager.getInstance().getCloud("osdsize", mSize);
            mMinDistance = AmapCloudManager.getInstance().getCloud("osdmindis", mMinDistance);
            mFirstStart = true;
        }

        // The oldest point is dropped before the spacing check, even when the new fix then turns
        // out too close to be added. With the default size the list peaks at 11 points.
        if (mLocations.size() > mSize) {
            mLocations.poll();
        }

        AmapLocation lastLocation = mLocations.peekLast();
        // A fix is kept only if it lies more than mMinDistance from the last kept point. With the
        // default, points must be over 76 m apart.
        if (lastLocation == null || location.distanceTo(lastLocation) > mMinDistance) {
            mLocations.add(location);
        }

        // 判断10分钟内是否有点是大致一条直线都可以
        // 依次取A-B-C-D四点，要求A-C的距离>A-B且>B-C，A-D的距离>A-C且>C-D
        long curTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Point times are compared with the platform's current time, so only points whose fix time
        // is within the last 600000 ms (ten minutes) can start a run.
        long visitTime = curTime - 600000;

        if (mLocations.size() > 3) {
            mOpenSpace = false;
            // For points A, B, C and D, da is AB, dl is BC, db is AC, dx is CD and dy is AD. One
            // run with AC above AB and BC, and AD above AC and CD, is enough to report open space.
            for (int i = 0; i < mLocations.size() - 3; i++) {
                if (mLocations.get(i).getLocationUtcTime() < visitTime) {
                    continue;
                }
                double dx = mLocations.get(i + 3).distanceTo(mLocations.get(i + 2));
                double dy = mLocations.get(i + 3).distanceTo(mLocations.get(i));
                double dl = mLocations.get(i + 2).distanceTo(mLocations.get(i + 1));
                double da = mLocations.get(i + 1).distanceTo(mLocations.get(i));
                double db = mLocations.get(i + 2).distanceTo(mLocations.get(i));
                if (db > da && db > dl && dy > db && dy > dx) {
                    mOpenSpace = true;
                    break;
                }
            }
        } else {
            mOpenSpace = false;
        }

        if (AmapContext.DEBUG) {
            DebugLog.log(new StringBuilder("res:"), mOpenSpace, "osdForRide");
        }
    }
}
