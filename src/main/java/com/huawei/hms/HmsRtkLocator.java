/*
 * Turns a location fix from the HMS provider into an AmapLocation and passes it to the inherited
 * report(). The fix's basic fields are copied first; the extras bundle then drives source
 * classification, decryption of high-precision coordinates, and the choice of which coordinates
 * become the main fields. For security types 1 and 2, the high-precision values are kept as
 * "gcj"/"high" attributes and the main fields take the ordinary fix embedded as JSON. getKey
 * lazily turns the cloud-configured hex key string into the bytes used for decryption.
 */
package com.huawei.hms;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.amap.location.config.LocationConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;

import org.json.JSONObject;

import unnamed.HexUtil;

public class HmsRtkLocator extends HmsLocator {
    /**
     * Counter ids for UpTunnel.addCount in the security 1/2 branch: the all-scene counter rises
     * for each such fix, the ACC2 ones only at accuracy of 2 or less, and the navi ones only while
     * AmapContext.sOnNavi is set.
     */
    private static final int COUNT_HWSDK_ALL_RTK_ACC2 = 100720;
    private static final int COUNT_HWSDK_ALL_SCENE_RTK = 100716;
    private static final int COUNT_HWSDK_NAVI_RTK = 100718;
    private static final int COUNT_HWSDK_NAVI_RTK_ACC2 = 100721;
    private static final String ENCODING = "UTF-8";
    /**
     * Key bytes cached by getKey; they are valid for the string held in mLastKeyString.
     */
    private byte[] mKey = null;
    public String mKeyString = "HUAWEI_RTK_KEY_PLACEHOLDER";
    private String mLastKeyString = this.mKeyString;

    @Override
    public void reportLocation(Location location) {
        AmapLocation report = new AmapLocation("gps", 0, -999);
        int security = 0;
        // Both values are declared outside the try so the debug log below can print them even
        // after an exception.
        int encryptType = 0;
        try {
            byte[] key;
            byte[] decrypted;
            report.setSource("hmsloc");
            report.setLatitude(location.getLatitude());
            report.setLongitude(location.getLongitude());
            report.setLocationUtcTime(location.getTime());
            // getElapsedRealtimeNanos needs API 17, so on older devices the tick time stays unset.
            if (Build.VERSION.SDK_INT >= 17) {
                report.setLocationTickTime(location.getElapsedRealtimeNanos());
            }
            report.setAltitude(location.getAltitude());
            report.setAccuracy(location.getAccuracy());
            report.setBearing(location.getBearing());
            report.setSpeed(location.getSpeed());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                report.putOptAttr("satelliteCount", (byte) bundle.getInt("satellites", 0));
                int sourceType = bundle.getInt("SourceType", -1);
                // Any non-negative value with bit 8 set counts here: 41 (binary 101001) gives type
                // 14, while 8 or 24 give type 15. All of these get subtype 514.
                if (sourceType >= 0 && (sourceType & 8) == 8) {
                    report.setType(sourceType == 41 ? 14 : 15);
                    report.setSubType(514);
                } else if (sourceType == 128) {
                    report.setSubType(768);
                }
                // Both default to 0, so a bundle without them skips decryption and lands in the
                // final else branch with the copied coordinates.
                security = bundle.getInt("HDSecurityType", 0);
                encryptType = bundle.getInt("HDEncryptType", 0);
                double lat = report.getLatitude();
                double lng = report.getLongitude();
                key = getKey();
                // Security types 1 and 3 deliver the coordinates encrypted
                if (security == 1 || security == 3) {
                    // Returning here and in the catch below drops the fix entirely, because
                    // report() is never reached.
                    if (encryptType == 0 || key == null) {
                        ALLog.e(this.mTag, "coorinate decode error as：" + encryptType);
                        return;
                    }
                    String encryptedLat = bundle.getString("HDEncryptLat", "");
                    String encryptedLng = bundle.getString("HDEncryptLng", "");
                    try {
                        // Each coordinate goes hex string to bytes, is decrypted, then read as a
                        // UTF-8 decimal string and parsed to a double.
                        decrypted = CoordinateSecurity.decrypt(key, HexUtil.hexToBytes(encryptedLat));
                        lat = Double.parseDouble(new String(decrypted, "UTF-8"));
                        decrypted = CoordinateSecurity.decrypt(key, HexUtil.hexToBytes(encryptedLng));
                        lng = Double.parseDouble(new String(decrypted, "UTF-8"));
                        if (!latlngVaild(lat, lng)) {
                            ALLog.e(this.mTag, "decode latlng invalid:" + encryptedLat + "&" + encryptedLng + "&" + lat + "&" + lng);
                            return;
                        }
                    } catch (Exception e) {
                        ALLog.e(this.mTag, "decode latlng exception:" + encryptedLat + "&" + encryptedLng, e);
                        return;
                    }
                }
                // Type 3 decrypts but does not match here, so its decrypted values become the main
                // coordinates in the else branch.
                if (security == 1 || security == 2) {
                    boolean valid = false;
                    report.putOptAttr("hasgcj", Boolean.valueOf(true));
                    report.putOptAttr("gcjlat", Double.valueOf(lat));
                    report.putOptAttr("gcjlng", Double.valueOf(lng));
                    report.putOptAttr("highacc", Float.valueOf(report.getAccuracy()));
                    report.putOptAttr("highspeed", Float.valueOf(report.getSpeed()));
                    report.putOptAttr("highang", Float.valueOf(report.getBearing()));
                    report.putOptAttr("highalt", Double.valueOf(report.getAltitude()));
                    String gpsLoc = bundle.getString("OrdinaryLocation", "");
                    try {
                        if (!TextUtils.isEmpty(gpsLoc)) {
                            JSONObject ordinaryFix = new JSONObject(gpsLoc);
                            // A missing key yields -1000, which fails latlngVaild, so valid stays
                            // false.
                            lat = ordinaryFix.optDouble("mLatitude", -1000.0d);
                            lng = ordinaryFix.optDouble("mLongitude", -1000.0d);
                            if (latlngVaild(lat, lng)) {
                                report.setLatitude(lat);
                                report.setLongitude(lng);
                                // Each optDouble falls back to the high-precision value already on
                                // the report, so absent JSON fields keep it.
                                report.setAccuracy((float) ordinaryFix.optDouble("mHorizontalAccuracyMeters", (double) report.getAccuracy()));
                                report.setSpeed((float) ordinaryFix.optDouble("mSpeed", (double) report.getSpeed()));
                                report.setBearing((float) ordinaryFix.optDouble("mBearing", (double) report.getBearing()));
                                report.setAltitude(ordinaryFix.optDouble("mAltitude", report.getAltitude()));
                                valid = true;
                            }
                        }
                    } catch (Exception e) {
                        ALLog.d(e);
                    }
                    UpTunnel.addCount(COUNT_HWSDK_ALL_SCENE_RTK);
                    // The report's accuracy is read after the possible overwrite, so when the
                    // ordinary fix was valid this is its accuracy, not the high-precision one.
                    if (report.getAccuracy() <= 2.0f) {
                        UpTunnel.addCount(COUNT_HWSDK_ALL_RTK_ACC2);
                    }
                    if (AmapContext.sOnNavi) {
                        UpTunnel.addCount(COUNT_HWSDK_NAVI_RTK);
                        if (report.getAccuracy() <= 2.0f) {
                            UpTunnel.addCount(COUNT_HWSDK_NAVI_RTK_ACC2);
                        }
                    }
                    // The counters above were already incremented, so rejected fixes are still
                    // counted.
                    if (!valid) {
                        ALLog.e(this.mTag, "origin gps lat lng invalid:" + gpsLoc);
                        return;
                    }
                } else {
                    report.setLatitude(lat);
                    report.setLongitude(lng);
                }
            }
        } catch (Exception ex) {
            // A failure while copying fields is only logged; execution continues to the report
            // below with whatever fields were set.
            ALLog.w(this.mTag, "", ex);
        } catch (Throwable t) {
            ALLog.w(this.mTag, "", t);
        }
        if (LocationConfig.enableDebugLog) {
            ALLog.d(this.mTag, "收到了HMS位置:" + TextUtils.getLocationLog(report) + " security:" + security + ", encryptType:" + encryptType);
            // While debug logging is on, the presence of a "nortk" marker file in external storage
            // suppresses reporting.
            if (new File(FileUtils.getExternalStoragePath() + "/nortk").exists()) {
                return;
            }
        }
        report(report);
    }

    /**
     * The bounds are inclusive, so exactly ±90 and ±180 pass.
     */
    private static boolean latlngVaild(double lat, double lng) {
        return lat >= -90.0d && lat <= 90.0d && lng >= -180.0d && lng <= 180.0d;
    }

    public HmsRtkLocator() {
        super(200);
        this.mTag += "_rtk";
        // Replaces the field's initial value with the cloud setting, which has the same default
        // string.
        this.mKeyString = AmapCloudManager.getInstance().getCloud("huaweirtkkey", "HUAWEI_RTK_KEY_PLACEHOLDER");
    }

    private byte[] getKey() {
        // Cached bytes are reused while the key string is null or unchanged. A changed string
        // forces a fresh hex parse.
        if (this.mKey != null && (this.mKeyString == null || this.mKeyString.equals(this.mLastKeyString))) {
            return this.mKey;
        }
        try {
            this.mLastKeyString = this.mKeyString;
            // mLastKeyString is updated before parsing, so if parsing fails while old bytes exist,
            // those bytes keep being returned for the new string. If mKey is still null, the next
            // call tries again.
            this.mKey = HexUtil.hexToBytes(this.mLastKeyString);
        } catch (Exception e) {
            ALLog.e(this.mTag, e);
        }
        return this.mKey;
    }
}
