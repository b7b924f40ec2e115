/*
 * Holds one snapshot of the location guard state: a timestamp plus five integer codes. It converts
 * the snapshot to and from a flat JSON object and to two text forms. The type, GNSS error and
 * satellite fields are single integer codes. The authorization and device fields are bit sets that
 * are tested against power-of-two flags. toJson and fromJson share the KEY_ constants, so JSON
 * written by one can be read back by the other. toDetailString decodes the bit sets only in debug
 * builds and otherwise falls back to the dash-joined form.
 */
package com.amap.location.support.guard;

import com.amap.location.support.BuildConfig;
import com.amap.location.support.log.ALLog;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LocationGuarderStatus {
    public static final int TYPE_NONE = -1;

    /**
     * Type codes fall into bands of hundreds (1xx, 2xx, 300, 4xx). The class never interprets
     * them; it only stores, serializes and prints them as plain numbers.
     */
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_BEIDOU_HD = 100;
    public static final int TYPE_GNSS_HD = 101;
    public static final int TYPE_BEIDOU_SD = 200;
    public static final int TYPE_GNSS_SD = 201;
    public static final int TYPE_GNSS_BUILDING = 202;
    public static final int TYPE_GNSS_COMMUNITY = 203;
    public static final int TYPE_GNSS_DISTRICT = 204;
    public static final int TYPE_INDOOR = 300;
    public static final int TYPE_NETWORK_BUILDING = 400;
    public static final int TYPE_NETWORK_COMMUNITY = 401;
    public static final int TYPE_NETWORK_DISTRICT = 402;

    public static final int GNSS_ERROR_UNKNOW = 0;
    public static final int GNSS_ERROR_NONE = 1;

    /**
     * The GNSS failure codes are negative and grouped by hundreds, which keeps them apart from the
     * non-negative GNSS_ERROR_UNKNOW and GNSS_ERROR_NONE values.
     */
    public static final int GNSS_ERROR_PER_LAKE = -100;
    public static final int GNSS_ERROR_PER_COARSE = -101;
    public static final int GNSS_ERROR_DEV_SWITCH = -200;
    public static final int GNSS_ERROR_WEAK_ENV_OVERHEAD = -300;
    public static final int GNSS_ERROR_WEAK_ENV_TUNNEL = -301;
    public static final int GNSS_ERROR_WEAK_ENV_LINK = -302;
    public static final int GNSS_ERROR_WEAK_ENV_UNDERPARK = -303;
    public static final int GNSS_ERROR_WEAK_ENV_INDOOR = -304;
    public static final int GNSS_ERROR_WEAK_DISTURB_AREA = -400;
    public static final int GNSS_ERROR_WEAK_DISTURB_METAL = -401;
    public static final int GNSS_ERROR_WEAK_SYSTEM_EXCEPTION = -500;
    /**
     * Satellite codes are consecutive values from 0 to 6 held as one value, not as flags, so they
     * must never be combined with OR.
     */
    public static final int SATELLITE_NULL = 0;
    public static final int SATELLITE_NONE = 1;
    public static final int SATELLITE_PHANTOM = 2;
    public static final int SATELLITE_WEAK = 3;
    public static final int SATELLITE_STRONG = 4;
    public static final int SATELLITE_FIX = 5;
    public static final int SATELLITE_BEIDOU_FIX = 6;
    //授权码
    public static final int AUTH_LOCATION = 1;
    /**
     * Each authorization constant is a distinct power of two, so authCode can carry any
     * combination ORed together. For example, 1|2|8 = 11 means location, fine location and
     * bluetooth.
     */
    public static final int AUTH_LOCATION_FINE = 2;
    public static final int AUTH_LOCATION_FOREGROUND = 4;

    public static final int AUTH_BLUETOOTH = 8;
    public static final int AUTH_PHONE = 16;
    public static final int AUTH_STORAGE = 32;

    /**
     * Device flags use the eleven bits from 1 to 1024 in the same way. For example, 1|2|256 = 259
     * sets location, wifi and foreground.
     */
    public static final int DEV_LOCATION = 1;
    public static final int DEV_WIFI = 2;
    public static final int DEV_BLUETOOTH = 4;
    public static final int DEV_AIRMODE = 8;
    public static final int DEV_CONNECTED_WIFI = 16;
    public static final int DEV_CONNECTED_MOBILE = 32;
    public static final int DEV_POWER_MODE_SAFE = 64;
    public static final int DEV_LOCK = 128;
    public static final int DEV_FOREGROUND = 256;
    public static final int DEV_CARPLAY_CONNECTED = 512;
    public static final int DEV_HICAR_CONNECTED = 1024;

    /**
     * These keys are used by both toJson and fromJson. Renaming one makes previously written JSON
     * unreadable, because fromJson requires every key.
     */
    public static final String KEY_TIME = "time";
    public static final String KEY_TYPE = "type";
    public static final String KEY_GNSSERROR = "gnssError";
    public static final String KEY_SATELLITE = "satellite";
    public static final String KEY_AUTH = "auth";
    public static final String KEY_DEV = "dev";

    /**
     * Milliseconds since the epoch, as handed to new Date in toDetailString.
     */
    public long timeUtcMs;
    public int typeCode;
    public int gnssErrorCode;
    public int satelliteCode;
    /**
     * 授权信息
     */
    public int authCode;
    /**
     * 设备状态信息
     */
    public int devCode;

    /**
     * Stores every value exactly as given, with no range or flag checks.
     */
    public LocationGuarderStatus(long timeUtcMs, int typeCode, int gnssErrorCode, int satelliteCode,
                                 int authCode, int devCode) {
        this.timeUtcMs = timeUtcMs;
        this.typeCode = typeCode;
        this.gnssErrorCode = gnssErrorCode;
        this.satelliteCode = satelliteCode;
        this.authCode = authCode;
        this.devCode = devCode;
    }

    /**
     * Returns null for a null object, and also when any of the six keys is missing or not numeric.
     * In that case getLong or getInt throws JSONException, which is logged and swallowed, so
     * callers must handle null rather than catch an exception.
     */
    public static LocationGuarderStatus fromJson(JSONObject json) {
        try {
            if (json != null) {
                long timeUtcMs = json.getLong(KEY_TIME);
                int typeCode = json.getInt(KEY_TYPE);
                int gnssErrorCode = json.getInt(KEY_GNSSERROR);
                int satelliteCode = json.getInt(KEY_SATELLITE);
                int authCode = json.getInt(KEY_AUTH);
                int devCode = json.getInt(KEY_DEV);
                return new LocationGuarderStatus(timeUtcMs, typeCode, gnssErrorCode,
                        satelliteCode, authCode, devCode);
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return null;
    }

    /**
     * Writes all six fields as numbers. Any exception is only logged, and the object built so far
     * is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TIME, timeUtcMs);
            json.put(KEY_TYPE, typeCode);
            json.put(KEY_GNSSERROR, gnssErrorCode);
            json.put(KEY_SATELLITE, satelliteCode);
            json.put(KEY_AUTH, authCode);
            json.put(KEY_DEV, devCode);
        } catch (Exception e) {
            ALLog.d(e);
        }
        return json;
    }

    /**
     * Joins the five codes without the time. For example, 101, 1, 5, 3 and 259 give
     * "101-1-5-3-259". A negative error code yields a double dash, as in "101--300-...", so
     * splitting on "-" is ambiguous.
     */
    public String toSimpleString() {
        return typeCode + "-" + gnssErrorCode + "-" + satelliteCode + "-" + authCode + "-" + devCode;
    }

    /**
     * The format calls use the default locale, so the date text and digits follow the device
     * settings.
     */
    public String toDetailString() {
        if (BuildConfig.DEBUG) {
            String baseInfo = String.format(Locale.getDefault(), "总体状态：" +
                            "[时间]%s [类型码]%d  [错误码]%d [卫星码]%d [授权码]%d [设备码]%d",
                    new Date(timeUtcMs), typeCode, gnssErrorCode, satelliteCode, authCode, devCode);

            // The "> 0" test works as a bit check because every mask is a small positive power of
            // two. For example, authCode 3 prints true for the first two flags and false for the
            // other four.
            String authInfo = String.format(Locale.getDefault(), "授权码详情：" +
                            "[定位]%b [精确定位]%b [后台定位]%b [蓝牙]%b [电话]%b [存储]%b",
                    (authCode & AUTH_LOCATION) > 0,
                    (authCode & AUTH_LOCATION_FINE) > 0,
                    (authCode & AUTH_LOCATION_FOREGROUND) > 0,
                    (authCode & AUTH_BLUETOOTH) > 0,
                    (authCode & AUTH_PHONE) > 0,
                    (authCode & AUTH_STORAGE) > 0);

            // For example, devCode 259 prints true for location, wifi and foreground, and false
            // for the remaining eight flags.
            String devInfo = String.format(Locale.getDefault(), "设备码详情：" +
                            "[定位]%b [wifi]%b [蓝牙]%b [飞行模式]%b [wifi连接]%b [蜂窝连接]%b [省电模式]%b " +
                            "[亮屏]%b [前台]%b [carplay]%b [hicar]%b",
                    (devCode & DEV_LOCATION) > 0,
                    (devCode & DEV_WIFI) > 0,
                    (devCode & DEV_BLUETOOTH) > 0,
                    (devCode & DEV_AIRMODE) > 0,
                    (devCode & DEV_CONNECTED_WIFI) > 0,
                    (devCode & DEV_CONNECTED_MOBILE) > 0,
                    (devCode & DEV_POWER_MODE_SAFE) > 0,
                    (devCode & DEV_LOCK) > 0,
                    (devCode & DEV_FOREGROUND) > 0,
                    (devCode & DEV_CARPLAY_CONNECTED) > 0,
                    (devCode & DEV_HICAR_CONNECTED) > 0);

            // The three parts are joined with full-width commas to match the Chinese labels.
            return baseInfo + "，" + authInfo + "， " + devInfo;
        }
        return toSimpleString();
    }
}
