package com.amap.location.gnss.algo2;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * One solve of GnssRtkCore: errorCode {category, detail} (category below 0: failed), the
 * solution's use type, satellite counts, which reference the solve used, and the fix if any.
 */
public class AlgoResult {
    public int[] errorCode = new int[2];
    public int useType = -1;
    public AmapLocation location;
    public int satelliteCount;
    public int requiredSatCount;
    public int satNums;
    public int referenceSource;
    public String linkResponse;
    public double speedConfidence;
}
