/*
 * Flags GPS fixes by the GGA sentence that arrived with them and reports fixes that sit far from
 * the raw NMEA position. detectGgaInsertion is called per fix. It starts or stops the inner NMEA
 * listener depending on accuracy, then pulls the latest GGA fields. From them it sets a sub-type,
 * satellite count and HDOP on the location, and measures the gap to the GGA coordinates. The
 * static enabled flag starts false and changes only through the cloud listener set up in
 * listenCloudConfig, which also stores the looper used to register for NMEA. So nothing happens
 * until that method has run and a config update has turned the flag on.
 */
package com.amap.location.fusion.util;

import com.amap.location.fusion.LogConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class LocationInsDetector {

    private static final String TAG = "LocationInsDetector";

    private static Object LOCK = new Object();
    /**
     * Static and shared by every caller; written only by loadConfig on the cloud looper's thread
     * and read in detectGgaInsertion without locking.
     */
    private static boolean enabled = false;
    private static volatile LocationInsDetector instance;

    private NmeaSentenceListener nmeaListener = new NmeaSentenceListener();
    /**
     * Tracks whether nmeaListener is currently added to the GNSS source, so that add and remove
     * each happen only once per state change.
     */
    private boolean listening;
    /**
     * Null until listenCloudConfig runs; registerNmeaListener passes it on as the thread for NMEA
     * callbacks.
     */
    private AmapLooper looper;

    private LocationInsDetector() {
    }

    public static LocationInsDetector getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocationInsDetector();
                }
            }
        }

        return instance;
    }

    public void listenCloudConfig(AmapLooper looper) {
        this.looper = looper;
        // The listener is keyed on "nmea_gga"; on each update the whole config object is re-read,
        // with an empty JSONObject as fallback, so a missing config leaves the flag unchanged.
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("nmea_gga"){
            @Override
            public void onUpdated() {
                loadConfig(AmapCloudManager.getInstance().getCloud("nmea_gga",new JSONObject()));
            }

            @Override
            public void onDisabled() {
            }
        },looper);
    }

    /**
     * 检测GGA插入
     */
    public void detectGgaInsertion(AmapLocation location) {

        // Turning the feature off also drops any NMEA registration left from earlier calls, so
        // disabling stops NMEA traffic on the next fix.
        if (!enabled) {
            unregisterNmeaListener();
            return;
        }

        if (location == null || !"gps".equals(location.getProvider())) {
            return;
        }

        if(ManuUtil.isHuawei() || ManuUtil.isHonor()){
            return;
        }

        //gps精度<=30m不采集Nmea，仅当大于30米才采集；
        if (location.getAccuracy() > 30) {
            registerNmeaListener();
        } else {
            unregisterNmeaListener();
        }
        // Right after registering, no sentence may have arrived yet; getGgaFields then returns
        // null and the fix is marked with the raw-info error sub-type.
        if(!listening){
            return;
        }

        try {

            // Fields are returned only if the last GGA's timestamp is within 1000 of this fix's
            // UTC time, so a stale sentence counts as missing.
            String[] nmeaFields = nmeaListener.getGgaFields(location.getLocationUtcTime());
            // At least nine fields are needed because index 8 (HDOP) is the highest one read
            // below; index 0 is the sentence tag such as "$GPGGA".
            if (nmeaFields == null || nmeaFields.length < 9) {
                if (LogConfig.DEBUG) {
                    ALLog.d(TAG, "填充GGA原始信息异常：" + (nmeaFields == null? "null":nmeaFields.length));
                }
                //原始信息异常标记
                location.setSubType(771);
                return;
            }

            int fixQuality = -1;
            try {
                //GGA定位状态字段
                String fixQualityStr = nmeaFields[6];
                // Per the NMEA GGA layout, field 6 is the fix quality, where 6 means dead
                // reckoning and 0 means no fix; any other value leaves the sub-type untouched, and
                // a blank field throws and is ignored.
                fixQuality = Integer.parseInt(fixQualityStr);
                if (fixQuality == 6) {
                    //标记为派生的定位结果
                    location.setSubType(770);
                } else if (fixQuality == 0) {
                    //标记为派生的失败定位结果
                    location.setSubType(769);
                }
            } catch (Exception e) {
            }

            int satelliteCount = 0;
            try {

                // Field 7 is the satellites-in-use count; it only fills the attribute when the
                // location carries none, so a value from the fused result is kept.
                String satelliteCountStr = nmeaFields[7];
                satelliteCount = Integer.parseInt(satelliteCountStr);
                if(location.getOptAttrInt("satelliteCount",0) <= 0) {
                    location.putOptAttr("satelliteCount",satelliteCount);
                }
            } catch (Exception e) {
            }

            double hodp = 0;
            try {
                // Field 8 is HDOP, stored under the attribute name "hodp" as spelled; an empty
                // field throws and leaves the attribute unset.
                String hdopStr = nmeaFields[8];
                hodp = Double.parseDouble(hdopStr);
                location.putOptAttr("hodp", hodp);
            } catch (Exception e) {
            }

            try{
                // Fields 2 to 5 are latitude, N/S, longitude and E/W in NMEA ddmm.mmmm form,
                // converted to signed decimal degrees before measuring the distance to the fused
                // coordinates.
                double rawLatitude = Double.parseDouble(nmeaFields[2]);
                rawLatitude = convertNmeaCoordinate(rawLatitude, nmeaFields[3]);

                double rawLongitude = Double.parseDouble(nmeaFields[4]);
                rawLongitude = convertNmeaCoordinate(rawLongitude, nmeaFields[5]);

                double distance = GeoUtils.distance(rawLatitude, rawLongitude, location.getLatitude(), location.getLongitude());

                // The report joins location log, last GGA, last RMC and the distance with "#"; for
                // example, a gap of 152.37 m is written as "152.4".
                if(distance >= 100){
                    //距离大于100m 定位结果、GGA、RMC都上报
                    StringBuffer sb = new StringBuffer();
                    sb.append(TextUtils.getLocationLog(location)).append("#")
                            .append(nmeaListener.lastGga).append("#")
                            .append(nmeaListener.lastRmc).append("#")
                            .append(String.format("%.1f", distance));
                    UpTunnel.reportBlockData(100816, sb.toString().getBytes());
                }
            }catch(Exception e){
                ALLog.d(e);
            }


            if (LogConfig.DEBUG) {
                ALLog.d(TAG, "填充GGA原始信息：" + fixQuality + "，" + satelliteCount + "，" + hodp + " 原卫星数：" + location.getOptAttrInt("satelliteCount",0));
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
    }

    private double convertNmeaCoordinate(double rawValue,String direction) {
        // The cast binds to rawValue before the division, so 3112.5 gives 3112 / 100 = 31 degrees
        // and 12.5 minutes, which becomes 31 + 12.5/60 ≈ 31.2083; "S" or "W" then negates it.
        int degrees = (int) rawValue / 100;
        double minutes = rawValue - degrees * 100;
        double fullValue = degrees + minutes / 60;
        if ("S".equals(direction) || "W".equals(direction)) {
            fullValue = -fullValue;
        }
        return fullValue;
    }

    /**
     * 注册 NMEA监听
     */
    private void registerNmeaListener() {
        // The looper must already be set by listenCloudConfig; the flag is set even when already
        // listening, so repeated calls are harmless.
        if(!listening) {
            AmapContext.getSignalManager().getGnss().addNmeaListener(nmeaListener, looper);
        }

        listening = true;
    }

    /**
     * Public so that outside code can stop NMEA delivery; calling it while not listening only
     * clears the flag.
     */
    public void unregisterNmeaListener() {
        if(listening) {
            AmapContext.getSignalManager().getGnss().removeNmeaListener(nmeaListener);
        }
        listening = false;
    }

    private void loadConfig(JSONObject config) {
        if (config != null) {
            // optBoolean falls back to the current value, so a config without "enable" keeps the
            // last setting.
            enabled = config.optBoolean("enable",enabled);
            if (LogConfig.DEBUG) {
                ALLog.d(TAG,"GGA类型透出 云控配置:"+ enabled);
            }
        }
    }

    public class NmeaSentenceListener implements AmapNmeaListener {

        /**
         * Start empty and are never cleared, so after the first sentences they hold the latest GGA
         * and RMC for the life of the singleton.
         */
        public String lastGga = "";
        public String lastRmc = "";

        private long timestamp;

        private NmeaSentenceListener() {
        }

        public String[] getGgaFields(long s) {
            // The timestamp checked is the one saved with lastGga only; lastRmc carries no time,
            // so the RMC in a report may come from a different epoch.
            if (!TextUtils.isEmpty(lastGga) && (Math.abs(s - timestamp) <= 1000)) {
                return lastGga.split(",");
            }
            return null;
        }

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (TextUtils.isEmpty(nmea)) {
                return;
            }

            // Matching by substring accepts any talker prefix (GP, GN, GL and so on); a GGA
            // sentence replaces both the text and its timestamp.
            if (nmea.contains("GGA")) {
                this.lastGga = nmea;
                this.timestamp = timestamp;
            }

            if (nmea.contains("RMC")) {
                this.lastRmc = nmea;
            }
        }
    }

}
