/*
 * Watches the stream of fused locations for jumps and jump-backs and feeds counters to UpTunnel.
 * onLocation keeps a reference point (lastLocation) and at most one suspected jump
 * (pendingLocation). A new fix that moves too fast from the reference becomes pending. The fix
 * after it decides whether the pending one was a spike that returned toward the reference or a
 * real move. Time is measured from a "jumpTime" attribute that onLocation writes on each fix, and
 * every reported jump also feeds a limiter that counts bursts of jumps.
 */
package com.amap.location.fusion.util;

import com.amap.location.fusion.LogConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.LinkedList;

public class LocationJumpDetector {

    private final static String TAG = "locJumpStatisticsUtil";
    private final static int LOCATION_MIN_ANGLE = 10;
    private final static double LOCATION_MAX_DISTANCE = 1000; //m
    private final static int LOCATION_MAX_INTERVAL_TIME = 15; // s
    private final static double LOCATION_MAX_SPEED = 1200;  //两个位置的移动速度

    private static Object LOCK = new Object();
    private static volatile LocationJumpDetector instance;
    /**
     * Reference point for speed checks; it moves forward to each fix that is not a jump, or to a
     * pending fix once that fix is confirmed as a real move.
     */
    private AmapLocation lastLocation;
    /**
     * Holds the fix that failed the speed check; non-null only between that fix and the next
     * different one.
     */
    private AmapLocation pendingLocation;
    private JumpFrequencyLimiter jumpFrequencyLimiter = new JumpFrequencyLimiter();

    private LocationJumpDetector() {

    }

    /**
     * 返回单例
     */
    public static LocationJumpDetector getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocationJumpDetector();
                }
            }
        }

        return instance;
    }

    /**
     * 获取定位的providerType
     * 1 网络定位 new
     * 3 网络定位 mem
     * 4 网络定位 file 或 wifioff
     * 5 GPS
     * 6 室内定位
     * 0 其他
     */
    private int getJumpType(AmapLocation location) {
        int nLocType = 0;
        if(location == null) {
            return nLocType;
        }
        String providerType = location.getProvider();
        if("indoor".equals(providerType)) {
            nLocType = 6;
        } else if("gps".equals(providerType)){
            nLocType = 5;
        } else if ("network".equals(providerType)){
            // The cast assumes every provider named "network" is an AmapLocationNetwork; cache
            // types other than those listed leave the type at 0, and reportJump then counts
            // nothing.
            AmapLocationNetwork network = (AmapLocationNetwork) location;
            String loctype = network.getCacheType();
            if("new".equals(loctype)){
                nLocType = 1;
            } else if ("mem".equals(loctype)){
                nLocType = 3;
            } else if ("file".equals(loctype) || "wifioff".equals(loctype)){
                nLocType = 4;
            }

            if (LogConfig.DEBUG) {
                ALLog.d(TAG, "跳点原始类型:" + loctype + ",LocType:" + loctype + ",nLocType" + nLocType);
            }
        } else {
            ALLog.w(TAG, "unknow type " + providerType);
        }

        return nLocType;
    }

    //纬度和经度都相同 返回true
    private boolean isSameLocation(AmapLocation aLocation, AmapLocation bLocation) {
        // 如果两个点的经纬度相同 return
        boolean bSameLocation = false;
        if(aLocation != null && bLocation != null) {
            // Coordinates are scaled to 1e-7 degrees and truncated, so two fixes that differ by
            // less than about 1 cm in latitude count as identical; ±180 × 1e7 still fits in an
            // int.
            int nALon = (int) (aLocation.getLongitude() * 1e7);
            int nALat = (int) (aLocation.getLatitude() * 1e7);
            int nBLon = (int) (bLocation.getLongitude() * 1e7);
            int nBLat = (int) (bLocation.getLatitude() * 1e7);
            if(nALon == nBLon && nALat == nBLat) {
                bSameLocation = true;
            }
        }

        return bSameLocation;
    }

    public synchronized void onLocation(AmapLocation location) {
        try {
            if(location != null){
                // Stamping happens before any checks, so every fix, even one later dropped as a
                // duplicate, carries its own time for isSpeedJump.
                location.putOptAttr("jumpTime",location.getLocationUtcTime());
            }

            // The first fix only seeds the reference; a null first fix leaves the reference null,
            // so the next call seeds it again.
            if(lastLocation == null) {
                lastLocation = location;
                // return 第一次进来，就是一个位置，不需要任何判断
                return;
            }

            //1.检测跳回
            AmapLocation bLocation = lastLocation;
            if(pendingLocation != null) {
                bLocation = pendingLocation;
            }

            //如果两个点的经纬度相同 return
            if(isSameLocation(bLocation, location)) {
                // A repeated position moves the stored fix's jumpTime forward, so the next speed
                // check measures time from the latest repeat rather than the first sighting.
                bLocation.putOptAttr("jumpTime",location.getLocationUtcTime());
                if (LogConfig.DEBUG) {
                    ALLog.d(TAG,"检测跳点 位置相同");
                }
                return;
            }

            // Case A→B→C with B pending: if C goes back toward A, B was a spike, and C becomes the
            // reference with nothing pending. Otherwise B is taken as a real move and becomes the
            // reference before C is checked for speed.
            if(pendingLocation != null) {
                //判断是否是跳回点吧
                if (isJumpBack(lastLocation, pendingLocation, location)) {

                    //打印跳回
                    reportJumpBack(getJumpType(pendingLocation));

                    //打印跳点
                    reportJump(pendingLocation,location);


                    lastLocation = location;
                    pendingLocation = null;
                    return;
                } else {
                    //上一个点确实是跳点了，下次判断跳点以当前点为参照点
                    lastLocation = pendingLocation;
                    pendingLocation = null;
                }
            }

            //2.检测跳点
            if(isSpeedJump(lastLocation,location)){
                pendingLocation = location;
                // 打印点日志
                reportJump(lastLocation,pendingLocation);
                return;
            }

            // Normal motion: the reference simply advances to the newest fix.
            lastLocation = location;

        } catch(Exception e) {
            ALLog.d(e);
        }
    }

    //上报跳点信息
    private void reportJump(AmapLocation aLocation, AmapLocation bLocation){
        // Both ends must map to a known type (1 to 6); for example, GPS (5) to fresh network (1)
        // gives 100120 + 4×6 + 0 = 100144.
        int nType0 = getJumpType(aLocation);
        int nType1 = getJumpType(bLocation);
        if(nType0 !=0 && nType1!=0) {
            int nID = 100120 + (nType0 - 1) * 6 + nType1 - 1;
            UpTunnel.addCount(nID);
            if (LogConfig.DEBUG) {
                ALLog.d(TAG, "跳点类型: {" + nType0 + "->" + nType1 + "}, " + "nID = " + nID);
            }

            //计算距离是否过大
            double distanceAB = DistanceCalculator.distance(aLocation.getLongitude(), aLocation.getLatitude(),
                    bLocation.getLongitude(), bLocation.getLatitude());
            // Only gaps over 50 km also trigger uploadLogCmd; gaps between 5 and 50 km just add a
            // count.
            if(distanceAB > 50 *1000) { //50km
                    UpTunnel.addCount(100701);
                    UpTunnel.uploadLogCmd();
            } else if(distanceAB > 5 * 1000){//5km
                //大跳点
                    UpTunnel.addCount(100700);
            }

            // The limiter is fed only for jumps that got a type-pair count.
            jumpFrequencyLimiter.recordJump();
        }
    }


    /**
     * 通过速度判断B点相对A点是否是跳点
     * @return 是否是跳点
     */
    private boolean isSpeedJump(AmapLocation aLocation,AmapLocation bLocation) {
        long aTime = aLocation.getOptAttrLong("jumpTime", -1);
        long bTimes = bLocation.getOptAttrLong("jumpTime", -1);
        // Integer division truncates to whole seconds, so fixes 800 ms apart give 0 and are never
        // judged jumps, and gaps over 15 s are skipped as too sparse.
        long diffTime = (bTimes - aTime) /1000;
        if (diffTime > LOCATION_MAX_INTERVAL_TIME || diffTime <=0) {
            if (LogConfig.DEBUG) {
                ALLog.d(TAG,"跳点计算 时间大于15秒: " + diffTime);
            }
            return false;
        }

        //计算speed(km/h)，如果speed >= 1200,跳点
        double distanceAB = DistanceCalculator.distance(aLocation.getLongitude(), aLocation.getLatitude(),
                bLocation.getLongitude(), bLocation.getLatitude());

        // Metres per second × 3.6 gives km/h; for example, 2000 m in 5 s is 1440 km/h, which
        // reaches the 1200 limit and counts as a jump.
        double nSpeed = (distanceAB * 3.6)/diffTime;
        if (nSpeed < LOCATION_MAX_SPEED) {
            if (LogConfig.DEBUG) {
                ALLog.d(TAG, "跳点计算 速度不满足条件: " + nSpeed + "  distanceAB=" + distanceAB + "  diffTime=" + diffTime);
            }
            return false;
        }

        if (LogConfig.DEBUG) {
            ALLog.d(TAG, "跳点计算: nSpeed = " + nSpeed + ", diffTime = " + diffTime);
        }

        return true;
    }

    /**
     * 判断点是否是跳回点
     */
    private boolean isJumpBack(AmapLocation aLocation, AmapLocation bLocation, AmapLocation cLocation) {
        // AB两个点，相距不小于1000，认为是可疑跳回点
        double distanceAB = DistanceCalculator.distance(aLocation.getLongitude(), aLocation.getLatitude(),
                bLocation.getLongitude(), bLocation.getLatitude());
        // Both legs must be at least 1000 m; a small wobble around the reference is not treated as
        // a jump-back.
        if(distanceAB < LOCATION_MAX_DISTANCE) {
            if (LogConfig.DEBUG) {
                ALLog.d(TAG,"跳回计算 AB距离不满足条件: " + distanceAB);
            }
            return false;
        }

        // 判断BC两个点，BC距离不小于1000才认定 c 为 b 的可疑跳回点
        double distanceBC = DistanceCalculator.distance(bLocation.getLongitude(), bLocation.getLatitude(),
                cLocation.getLongitude(), cLocation.getLatitude());
        if(distanceBC < LOCATION_MAX_DISTANCE) {
            if (LogConfig.DEBUG) {
                ALLog.d(TAG,"跳回计算 BC距离不满足条件: " + distanceBC);
            }
            return false;
        }

        //判断 B 夹角，不超过10度
        double angleB = AngleCalculator.angle(aLocation, bLocation, cLocation);
        // The angle at B comes from AngleCalculator; the path must fold back on itself to 10
        // degrees or less for C to count as a return.
        if(angleB > LOCATION_MIN_ANGLE) {
            // 大于10度
            if (LogConfig.DEBUG) {
                ALLog.d(TAG, "跳回计算 角度不满足条件: " + angleB);
            }
            return false;
        }

        return true;
    }

    /**
     * 打印跳回点信息
     */
    private void reportJumpBack(int type) {

        // Maps the pending fix's type to its own counter; type 0 adds nothing.
        switch (type) {
            case 1:
                UpTunnel.addCount(100200);
                break;
            case 2:
                UpTunnel.addCount(100201);
                break;
            case 3:
                UpTunnel.addCount(100202);
                break;
            case 4:
                UpTunnel.addCount(100203);
                break;
            case 5:
                UpTunnel.addCount(100204);
                break;
            case 6:
                UpTunnel.addCount(100205);
                break;
            default:
                break;
        }

        if (LogConfig.DEBUG) {
            ALLog.d(TAG, "跳回点类型: " + type);
        }
    }


    /**
     * 统计跳点频率的类
     */
    public class JumpFrequencyLimiter {
        /**
         * Elapsed-realtime values of the most recent jumps, oldest first, never more than 10.
         */
        private LinkedList<Long> timestamps = new LinkedList<Long>();

        //当前时间进行比较
        public void recordJump() {
            // Dropping the oldest before adding keeps the window at the latest 10 jumps.
            if(timestamps.size() == 10) { // 最多保留10个
                timestamps.removeFirst();
            }

            long current = AmapContext.getPlatformStatus().getElapsedRealtime();

            timestamps.add(current);

            // Fires when 10 jumps fall within 60 s of elapsed time; while the rate stays that
            // high, every further jump counts again.
            if(timestamps.size() == 10 && (current - timestamps.get(0) < 1 * 60 * 1000)) {//60s
                ALLog.i(TAG, "jump frequently");
                UpTunnel.addCount(100702);
            }
        }
    }
}
