/*
 * Accumulates the bytes used since counting started, for this app's uid and for the rest of the
 * device, by sampling TrafficStats counters and adding each increase since the previous sample.
 * proxyMode chooses what is sampled: mode 0 nothing, AUTO app bytes only, and ALL both app bytes
 * and device bytes minus the app's share. Every getter calls updateTraffic first, so it returns
 * totals that include the latest sample. startCountTraffic and stopCountTraffic flush pending
 * deltas under the old mode before they clear the baselines and switch mode. All counters change
 * only inside synchronized methods.
 */
package com.autonavi.link.connect.direct.utils;

import android.net.TrafficStats;
import android.os.Process;

import com.autonavi.link.utils.Logger;

public class TrafficCountUtils {
    private static final String TAG = TrafficCountUtils.class.getSimpleName();

    /**
     * These four fields are running totals that only grow until resetCountTraffic sets them back
     * to zero.
     */
    private long appRxBytes = 0;
    private long appTxBytes = 0;
    /**
     * These four fields are the counter values from the previous sample. Zero means there is no
     * baseline yet, so the next sample only records a baseline and adds nothing.
     */
    private long lastAppRxBytes = 0;
    private long lastAppTxBytes = 0;
    private long otherTotalRxBytes = 0;
    private long otherTotalTxBytes = 0;
    private long lastOtherTotalRxBytes = 0;
    private long lastOtherTotalTxBytes = 0;

    public final static int NET_PROXY_MODE_NONE = 0;
    public final static int NET_PROXY_MODE_ALL = 1;
    public final static int NET_PROXY_MODE_AUTO = 2;
    private int proxyMode = NET_PROXY_MODE_NONE;

    private TrafficCountUtils() {
    }

    private static volatile TrafficCountUtils mInstance;

    public static TrafficCountUtils getInstance() {
        if (mInstance == null) {
            synchronized (TrafficCountUtils.class) {
                if (mInstance == null) {
                    mInstance = new TrafficCountUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The sum is taken after one fresh sample. Calling getCurrentAppRxBytes and then
     * getCurrentAppTxBytes samples twice, so the two parts can come from different moments.
     */
    public long getCurrentAppTrafficBytes() {
        updateTraffic();
        return appRxBytes + appTxBytes;
    }

    public long getCurrentAppRxBytes() {
        updateTraffic();
        return appRxBytes;
    }

    public long getCurrentAppTxBytes() {
        updateTraffic();
        return appTxBytes;
    }

    public long getOtherTotalTrafficBytes() {
        updateTraffic();
        return otherTotalRxBytes + otherTotalTxBytes;
    }

    public long getOtherTotalRxBytes() {
        updateTraffic();
        return otherTotalRxBytes;
    }

    public long getOtherTotalTxBytes() {
        updateTraffic();
        return otherTotalTxBytes;
    }

    /**
     * Clears the totals and the baselines, then samples once; because the baselines are zero, that
     * sample only records new baselines.
     */
    public synchronized void resetCountTraffic() {
        appTxBytes = 0;
        appRxBytes = 0;
        otherTotalTxBytes = 0;
        otherTotalRxBytes = 0;
        lastAppRxBytes = 0;
        lastAppTxBytes = 0;
        lastOtherTotalRxBytes = 0;
        lastOtherTotalTxBytes = 0;
        updateTraffic();
    }

    /**
     * Keeps the totals and drops only the baselines, so the next sample adds nothing.
     */
    private synchronized void resetLastState() {
        lastAppRxBytes = 0;
        lastAppTxBytes = 0;
        lastOtherTotalRxBytes = 0;
        lastOtherTotalTxBytes = 0;
    }

    private synchronized void updateTraffic() {
        long currentTotalRxBytes;
        long currentTotalTxBytes;
        long currentAppRxBytes;
        long currentAppTxBytes;
        long useOtherTotalRxBytes;
        long useOtherTotalTxBytes;
        long useAppRxBytes;
        long useAppTxBytes;
        Logger.d(TAG, "updateTraffic proxyMode = {?}", proxyMode);
        Logger.d(TAG, "updateTraffic begin appRxBytes = {?},appTxBytes = {?},otherTotalRxBytes = {?},otherTotalTxBytes = {?}",
                appRxBytes, appTxBytes, otherTotalRxBytes, otherTotalTxBytes);
        switch (proxyMode) {
            case NET_PROXY_MODE_AUTO:
                int currentAppId = Process.myUid();
                currentAppRxBytes = TrafficStats.getUidRxBytes(currentAppId);
                currentAppTxBytes = TrafficStats.getUidTxBytes(currentAppId);
                useAppRxBytes = 0;
                // A delta counts only if a baseline exists and the counter grew. For example, last
                // 1000 and current 1500 add 500. Last 0 adds 0. A counter that dropped, say from
                // 1500 to 200, adds 0 and moves the baseline down to 200. TrafficStats.UNSUPPORTED
                // (-1) never grows, so it adds 0.
                if (lastAppRxBytes != 0 && lastAppRxBytes < currentAppRxBytes) {
                    useAppRxBytes = currentAppRxBytes - lastAppRxBytes;
                }
                useAppTxBytes = 0;
                if (lastAppTxBytes != 0 && lastAppTxBytes < currentAppTxBytes) {
                    useAppTxBytes = currentAppTxBytes - lastAppTxBytes;
                }
                Logger.d(TAG, "updateTraffic currentAppRxBytes = {?},lastAppRxBytes = {?},useAppRxBytes = {?}",
                        currentAppRxBytes, lastAppRxBytes, useAppRxBytes);
                Logger.d(TAG, "updateTraffic currentAppTxBytes = {?},lastAppTxBytes = {?},useAppTxBytes = {?}",
                        currentAppTxBytes, lastAppTxBytes, useAppTxBytes);
                // The baselines move on every sample, even when nothing was added, so a skipped
                // delta is not counted later.
                lastAppRxBytes = currentAppRxBytes;
                lastAppTxBytes = currentAppTxBytes;
                appRxBytes += useAppRxBytes;
                appTxBytes += useAppTxBytes;
                break;
            // Samples the app part exactly as AUTO does, then samples device-wide totals against
            // their own baselines.
            case NET_PROXY_MODE_ALL:
                currentAppId = Process.myUid();
                currentAppRxBytes = TrafficStats.getUidRxBytes(currentAppId);
                currentAppTxBytes = TrafficStats.getUidTxBytes(currentAppId);
                useAppRxBytes = 0;
                if (lastAppRxBytes != 0 && lastAppRxBytes < currentAppRxBytes) {
                    useAppRxBytes = currentAppRxBytes - lastAppRxBytes;
                }
                useAppTxBytes = 0;
                if (lastAppTxBytes != 0 && lastAppTxBytes < currentAppTxBytes) {
                    useAppTxBytes = currentAppTxBytes - lastAppTxBytes;
                }
                Logger.d(TAG, "updateTraffic currentAppRxBytes = {?},lastAppRxBytes = {?},useAppRxBytes = {?}",
                        currentAppRxBytes, lastAppRxBytes, useAppRxBytes);
                Logger.d(TAG, "updateTraffic currentAppTxBytes = {?},lastAppTxBytes = {?},useAppTxBytes = {?}",
                        currentAppTxBytes, lastAppTxBytes, useAppTxBytes);
                lastAppRxBytes = currentAppRxBytes;
                lastAppTxBytes = currentAppTxBytes;
                appRxBytes += useAppRxBytes;
                appTxBytes += useAppTxBytes;

                currentTotalRxBytes = TrafficStats.getTotalRxBytes();
                currentTotalTxBytes = TrafficStats.getTotalTxBytes();
                useOtherTotalRxBytes = 0;
                if (lastOtherTotalRxBytes != 0 && lastOtherTotalRxBytes < currentTotalRxBytes) {
                    useOtherTotalRxBytes = currentTotalRxBytes - lastOtherTotalRxBytes;
                    // The app's share is subtracted only when the device delta is larger, so
                    // "other" never goes negative. Device 10000 and app 3000 give 7000; device
                    // 2000 and app 3000 give 0.
                    if (useOtherTotalRxBytes > useAppRxBytes) {
                        useOtherTotalRxBytes -= useAppRxBytes;
                    } else {
                        useOtherTotalRxBytes = 0;
                    }
                }
                // The same baseline and subtraction rule as for Rx above, applied to bytes sent.
                useOtherTotalTxBytes = 0;
                if (lastOtherTotalTxBytes != 0 && lastOtherTotalTxBytes < currentTotalTxBytes) {
                    useOtherTotalTxBytes = currentTotalTxBytes - lastOtherTotalTxBytes;
                    if (useOtherTotalTxBytes > useAppTxBytes) {
                        useOtherTotalTxBytes -= useAppTxBytes;
                    } else {
                        useOtherTotalTxBytes = 0;
                    }
                }
                Logger.d(TAG, "updateTraffic currentOtherTotalRxBytes = {?},lastOtherTotalRxBytes = {?},useOtherTotalRxBytes = {?}",
                        currentTotalRxBytes, lastOtherTotalRxBytes, useOtherTotalRxBytes);
                Logger.d(TAG, "updateTraffic currentOtherTotalTxBytes = {?},lastOtherTotalTxBytes = {?},useOtherTotalTxBytes = {?}",
                        currentTotalTxBytes, lastOtherTotalTxBytes, useOtherTotalTxBytes);
                lastOtherTotalRxBytes = currentTotalRxBytes;
                lastOtherTotalTxBytes = currentTotalTxBytes;
                otherTotalRxBytes += useOtherTotalRxBytes;
                otherTotalTxBytes += useOtherTotalTxBytes;
                break;
            // In mode 0 or any unknown mode nothing is sampled, and the totals and baselines stay
            // as they are.
            default:
                break;
        }
        Logger.d(TAG, "updateTraffic end appRxBytes = {?},appTxBytes = {?},otherTotalRxBytes = {?},otherTotalTxBytes = {?}",
                appRxBytes, appTxBytes, otherTotalRxBytes, otherTotalTxBytes);
    }

    /**
     * The order matters: first flush under the old mode, then switch, drop the baselines, and
     * sample once to set fresh baselines. Going from mode 0 to ALL, the first update does nothing
     * and the second only records baselines, so bytes from before this call are never counted.
     */
    public void startCountTraffic(int mode) {
        Logger.d(TAG, "startCountTraffic mode = {?}", mode);
        updateTraffic();
        proxyMode = mode;
        resetLastState();
        updateTraffic();
    }

    /**
     * The final sample counts bytes up to now under the current mode. Clearing the baselines
     * afterwards keeps a later start from counting the gap in between.
     */
    public void stopCountTraffic() {
        Logger.d(TAG, "stopCountTraffic proxyMode = {?}", proxyMode);
        updateTraffic();
        resetLastState();
        proxyMode = NET_PROXY_MODE_NONE;
    }

}
