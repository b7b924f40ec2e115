/*
 * Replays a recorded SQLite file of location, sensor, satellite, status and Bluetooth records into
 * LocManager, and converts a single AmapLocation into the GpsInfo and companion structs that
 * LocManager takes. startReplay opens the file read-only and starts a handler thread for location
 * delivery. It also starts a loader thread that loads and sorts all records, then calls replay
 * once or, when looping, until stopped is set. replay sleeps between records to keep their
 * recorded spacing and rebases every record time onto the current clock. GPS records go to the
 * handler thread through ReplayLocationTask; every other record type goes straight to LocManager
 * from the loader thread. pushLocation sends indoor, network POI, parking and soft GNSS structs
 * first and GpsInfo last, while listener, handler, stopped and magneticFlag are shared between the
 * caller's thread and these worker threads.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.network.BluetoothDevice;
import com.amap.api.services.network.BluetoothRecord;
import com.amap.api.services.network.CoordinateConverter;
import com.amap.api.services.network.LocationRecord;
import com.amap.api.services.network.LogHelper;
import com.amap.api.services.network.NmeaRecord;
import com.amap.api.services.network.ReplayDBManager;
import com.amap.api.services.network.ReplayLocationTask;
import com.amap.api.services.network.ReplayRecord;
import com.amap.api.services.network.SatelliteRecord;
import com.amap.api.services.network.SatelliteViewRecord;
import com.amap.api.services.network.SensorRecord;
import com.amap.api.services.network.StatusRecord;
import com.amap.api.services.network.StringArrayUtils;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.type.location.Location;
import com.autonavi.amap.manager.AMapServiceManager;
import com.autonavi.common.utils.DebugConstant;
import com.autonavi.jni.ae.pos.GpsInfo;
import com.autonavi.jni.ae.pos.LocBluetooth;
import com.autonavi.jni.ae.pos.LocBluetoothObj;
import com.autonavi.jni.ae.pos.LocDoorIn;
import com.autonavi.jni.ae.pos.LocGSVData;
import com.autonavi.jni.ae.pos.LocManager;
import com.autonavi.jni.ae.pos.LocNemaInfo;
import com.autonavi.jni.ae.pos.LocNetworkPoiInfo;
import com.autonavi.jni.ae.pos.LocOverheadResultInfo;
import com.autonavi.jni.ae.pos.LocParkingExitInfo;
import com.autonavi.jni.ae.pos.LocParkingInfo;
import com.autonavi.jni.ae.pos.LocSatellites;
import com.autonavi.jni.ae.pos.LocSoftGnssAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ReplayManager {
    /**
     * Lazily created by getInstance; volatile so the double-checked locking there publishes a
     * fully built object to other threads.
     */
    public static volatile ReplayManager instance;
    /**
     * Callback of the most recent startReplay call; the loader thread reads it when loading fails
     * and replay reads it for start, error and finish, so those callbacks run on the loader
     * thread, not the caller's.
     */
    public ReplayCallback listener;
    /**
     * Handler of the newest replay's handler thread; startReplay replaces it on every call and
     * replay posts GPS records to it.
     */
    public Handler handler = null;
    /**
     * Null until the first MGC record is replayed; replay then caches whether that record's index
     * 5 held an Integer equal to -999, and reuses the answer for later MGC records because it only
     * assigns the field while it is null.
     */
    public Boolean magneticFlag = null;
    /**
     * Checked before each record and between loop passes; startReplay only clears it, and once it
     * is true the current pass stops and looping ends.
     */
    public volatile boolean stopped = false;

    /**
     * Receives replay progress: onError for a file that cannot be opened or read and for an empty
     * record list, onStart before the first record of each non-empty pass, and onFinish after each
     * pass ends, whether it ran through or stopped early.
     */
    public interface ReplayCallback {
        void onError(String message);

        void onFinish();

        void onStart();
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ReplayManager getInstance() {
        if (instance == null) {
            synchronized (ReplayManager.class) {
                if (instance == null) {
                    // 单例
                    instance = new ReplayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Converts a boxed sensor value to float for the ORT branch of replay; Float, Double, Integer
     * and Long are handled, and null or any other type yields 0.0f. A large Long such as
     * 3000000001 is rounded to the nearest float.
     */
    public static float toFloat(Object value) {
        if (value instanceof Float) {
            return ((Float) value).floatValue();
        }
        if (value instanceof Double) {
            return ((Double) value).floatValue();
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            return (float) ((Long) value).longValue();
        }
        return 0.0f;
    }

    /**
     * Builds one GpsInfo from the location and delivers it with LocManager.setGpsInfo, after first
     * sending the door-in struct (null unless an indoor fix converts), any network POI or parking
     * struct and, for agnss, a soft GNSS attachment. Coordinates are degrees times 1e6 truncated
     * to int, so 116.3975 becomes 116397500; speeds arrive in m/s and are multiplied by 3.6 to get
     * km/h. Later steps overwrite earlier ones: converted coordinates replace raw ones, and high*
     * attributes replace speed, angle, accuracy and altitude.
     */
    public static void pushLocation(AmapLocation amapLocation) {
        // 创建GpsInfo 对象
        GpsInfo gpsInfo = new GpsInfo();
        // 所有的都是底层的结构体对象, 下面是开始对创建的结构体设置值
        int adcode = AMapServiceManager.getService(AdcodeService.class).getAdcode(amapLocation.getLongitude(), amapLocation.getLatitude());
        // 类型
        gpsInfo.sourtype = amapLocation.getType();
        gpsInfo.subSourType = amapLocation.getSubType();
        // 来源为 AGNSS （辅助GPS）, 设为2
        if ("agnss".equals(amapLocation.getProvider())) {
            // Overrides the type read from the location just above for agnss only; subSourType
            // keeps its value, and for gps the satellite count comes from the satelliteCount
            // attribute, 0 when absent.
            gpsInfo.sourtype = 2;
        }
        // 数据来源为GPS
        if ("gps".equals(amapLocation.getProvider())) {
            // 设置使用卫星数量
            gpsInfo.satnum = amapLocation.getOptAttrInt("satelliteCount", 0);
        }
        // pcd 类型作为诊断类型
        gpsInfo.diagnosisType = amapLocation.getPcdType();
        // 室内定位信息
        LocDoorIn locDoorIn = null;
        // 来源为indoor （室内定位）
        if ("indoor".equals(amapLocation.getProvider())) {
            try {
                // 获取经纬度信息
                double[] convertor = CoordinateConverter.convert(amapLocation);
                // The indoor struct is built only when conversion returns coordinates; a null
                // result or any exception leaves locDoorIn null, and setDoorIn is then still
                // called with null.
                if (convertor != null) {
                    // 设置底层结构体所需内容
                    locDoorIn = new LocDoorIn();
                    // Index 1 goes to lon and index 0 to lat, the same mapping used for GpsInfo
                    // further down; both are scaled by 1e6 and truncated toward zero.
                    locDoorIn.lon = (int) (convertor[1] * 1.0E6d);
                    locDoorIn.lat = (int) (convertor[0] * 1.0E6d);
                    locDoorIn.poiId = amapLocation.getPoiid();
                    locDoorIn.floor = amapLocation.getFloor() + "";
                    locDoorIn.zLevel = 0;
                    locDoorIn.ticktime = amapLocation.getLocationUtcTime();
                    locDoorIn.coorSys = 1;
                    locDoorIn.adcode = adcode;
                    // 设置code
                    int locCode = amapLocation.getOptAttrInt("loc_code", 0);
                    // A loc_code of 0, which is also the default when the attribute is missing,
                    // leaves code at the struct's own default.
                    if (locCode != 0) {
                        locDoorIn.code = locCode;
                    }
                    if (DebugConstant.DEBUG) {
                        // 打Log
                        LogHelper.d("LocationReplayManager", "setDoorIn:" + JSON.toJSONString(locDoorIn));
                    }
                }
            } catch (Exception e) {
                LogHelper.e("LocationReplayManager", e);
            }
        }
        // 设置室内位置信息，这里可能传入null
        LocManager.setDoorIn(locDoorIn);
        // 用 Calendar 拆分定位时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device time zone, so year through second are local
        // wall-clock fields for the UTC millisecond time, while utcTickTime keeps the raw
        // milliseconds.
        calendar.setTimeInMillis(amapLocation.getLocationUtcTime());
        // 结构体设置
        gpsInfo.year = calendar.get(1);
        gpsInfo.month = calendar.get(2) + 1;
        gpsInfo.day = calendar.get(5);
        gpsInfo.hour = calendar.get(11);
        gpsInfo.minute = calendar.get(12);
        gpsInfo.second = calendar.get(13);
        gpsInfo.utcTickTime = amapLocation.getLocationUtcTime();
        // Raw coordinates scaled by 1e6; they are replaced below when coordinate conversion
        // succeeds.
        gpsInfo.lon = (int) (amapLocation.getLongitude() * 1.0E6d);
        gpsInfo.lat = (int) (amapLocation.getLatitude() * 1.0E6d);
        // 装填
        gpsInfo.accuracy = amapLocation.getAccuracy();
        gpsInfo.alt = amapLocation.getAltitude();
        gpsInfo.angle = amapLocation.getBearing();
        // Speed and speed accuracy are m/s times 3.6, that is km/h: 10 m/s becomes 36.0.
        gpsInfo.speed = amapLocation.getSpeed() * 3.6d;
        gpsInfo.spdAccuracy = amapLocation.getSpeedAccuracyMetersPerSecond() * 3.6f;
        gpsInfo.courseAccuracy = amapLocation.getBearingAccuracyDegrees();
        gpsInfo.verticalAccuracy = amapLocation.getVerticalAccuracyMeters();
        // Missing lateral and longitudinal accuracy attributes default to 0.
        gpsInfo.lateralAccuracy = amapLocation.getOptAttrFloat("lateralAccuracy", 0.0f);
        gpsInfo.longitudinalAccuracy = amapLocation.getOptAttrFloat("longitudinalAccuracy", 0.0f);
        // 对于高速的处理
        if (gpsInfo.speed >= 30.0d) {
            // Applied after the km/h conversion: 10 m/s gives 36.0, which is at least 30, so 39.0
            // is stored; 8 m/s gives 28.8 and is left alone. A highspeed attribute further down
            // replaces this value again without the addition.
            gpsInfo.speed += 3.0d;
        }
        // The location tick is divided by 1,000,000, so 5,000,000,000 becomes 5000 ms; replay
        // writes it as milliseconds times 1,000,000, so this recovers the rebased milliseconds. A
        // result of 0, or any network location, falls back to the current elapsedRealtime.
        long locationTickTime = amapLocation.getLocationTickTime() / 1000000;
        // 没有定位时间或是网络定位时，用当前开机时间
        gpsInfo.ticktime = locationTickTime == 0 || amapLocation instanceof AmapLocationNetwork ? SystemClock.elapsedRealtime() : locationTickTime;
        //北纬
        gpsInfo.ns = 'N';
        //东经
        gpsInfo.ew = 'E';
        // hdop, vdop and pdop each default to 0.9 when their attributes are absent.
        gpsInfo.hdop = amapLocation.getOptAttrDouble("hodp", 0.9d);
        gpsInfo.vdop = amapLocation.getOptAttrDouble("vdop", 0.9d);
        gpsInfo.pdop = amapLocation.getOptAttrDouble("pdop", 0.9d);
        // 'A' 表示有效定位
        gpsInfo.status = 'A';
        // 模式设为 'N'
        gpsInfo.mode = 'N';
        // 经纬度转换
        double[] convertor = CoordinateConverter.convert(amapLocation);
        // With converted coordinates the lon and lat above are overwritten and the fix is flagged
        // encrypted with coorSys 1; without them the raw coordinates stay, coorSys is 0 and
        // encrypted is 1 only when the adcode is not mainland.
        if (convertor != null) {
            gpsInfo.lon = (int) (convertor[1] * 1.0E6d);
            gpsInfo.lat = (int) (convertor[0] * 1.0E6d);
            gpsInfo.encrypted = (byte) 1;
            gpsInfo.coorSys = 1;
        } else {
            gpsInfo.encrypted = (byte) (!AMapServiceManager.getService(MainlandService.class).isMainland(adcode) ? 1 : 0);
            gpsInfo.coorSys = 0;
        }
        gpsInfo.adcode = adcode;
        // 对于 highspeed
        if (amapLocation.has("highspeed")) {
            // Each high* attribute, when present, replaces the value computed above; highspeed is
            // again m/s times 3.6, with no +3 adjustment.
            gpsInfo.speed = amapLocation.getOptAttrFloat("highspeed", amapLocation.getSpeed()) * 3.6d;
        }
        if (amapLocation.has("highang")) {
            gpsInfo.angle = amapLocation.getOptAttrFloat("highang", amapLocation.getBearing());
        }
        if (amapLocation.has("highacc")) {
            gpsInfo.accuracy = amapLocation.getOptAttrFloat("highacc", amapLocation.getAccuracy());
        }
        if (amapLocation.has("highalt")) {
            gpsInfo.alt = amapLocation.getOptAttrDouble("highalt", amapLocation.getAltitude());
        }
        // 场景及其置信度，默认 -1
        gpsInfo.scene = -1;
        // scene and sceneConfidence stay -1 unless the scence and confidence attributes exist.
        gpsInfo.sceneConfidence = -1;
        if (amapLocation.has("scence")) {
            gpsInfo.scene = amapLocation.getOptAttrInt("scence", -1);
        }
        if (amapLocation.has("confidence")) {
            gpsInfo.sceneConfidence = amapLocation.getOptAttrInt("confidence", -1);
        }
        gpsInfo.iod = amapLocation.getIod();
        gpsInfo.iodConfidence = amapLocation.getIodConfidence();
        // 是否精准位置
        gpsInfo.isPrecisionPosition = !LocationManagerProxy.getInstance().isLocationDim();
        // 类型为网络
        LocNetworkPoiInfo locNetworkPoiInfo = null;
        // POI and parking data take two routes. Non-network locations send a struct only when they
        // carry semantics or parkInfo, and their parkInfo cast is unchecked, so a value that is
        // not byte[] throws and is logged by the inner catch. Network locations also collect floor
        // and POI id, create the struct on the first field found, and may rewrite gpsInfo from the
        // parking accuracy.
        try {
            if (!(amapLocation instanceof AmapLocationNetwork)) {
                if (!TextUtils.isEmpty(amapLocation.getSemantics()) || amapLocation.has("parkInfo")) {
                    try {
                        LocNetworkPoiInfo poiInfo = new LocNetworkPoiInfo();
                        // 对于停车类型的数据
                        if (amapLocation.has("parkInfo")) {
                            // 获取停车信息（byte的字节对象）
                            byte[] parkInfo = (byte[]) amapLocation.getOptAttr("parkInfo");
                            // 存在停车信息 将内容转为JSON格式的字符串
                            if (parkInfo != null) {
                                // The bytes are decoded with the platform default charset and
                                // parsed as JSON into ParkingInfo; an empty string skips parsing.
                                String parkingJsonStr = new String(parkInfo);
                                if (!TextUtils.isEmpty(parkingJsonStr)) {
                                    //停车信息转实体对象
                                    ParkingInfo parkingInfo = JSON.parseObject(parkingJsonStr, ParkingInfo.class);
                                    if (parkingInfo != null) {
                                        // 设置存在停车点的数量 设置精度
                                        poiInfo.parkingNum = (short) (parkingInfo.getSpots() == null ? 0 : parkingInfo.getSpots().size());
                                        poiInfo.parkingAcc = (short) parkingInfo.getAccuracy();
                                        // 设置停车点列表
                                        poiInfo.parkingInfoList = toParkingInfoArray(parkingInfo.getSpots());
                                    }
                                }
                            }
                        }
                        // 获取语义信息（poi）
                        if (!TextUtils.isEmpty(amapLocation.getSemantics())) {
                            poiInfo.semantic = amapLocation.getSemantics();
                        }
                        // 获取当前时间
                        poiInfo.ticktime = SystemClock.elapsedRealtime();
                        // log
                        if (DebugConstant.DEBUG) {
                            LogHelper.i("LocationReplayManager", "setNetworkPoiInfo:" + JSON.toJSONString(poiInfo));
                        }
                        // 设置上述计算后的结果
                        LocManager.setNetworkPoiInfo(poiInfo);
                    } catch (Throwable e) {
                        // Any failure while building the struct, such as a bad parkInfo cast, a
                        // JSON parse error or a spot type that is not an integer, is logged and
                        // setNetworkPoiInfo is skipped for this location; gpsInfo is still sent.
                        LogHelper.e("LocationReplayManager", e);
                    }
                }
            } else {
                try {
                    // Here the attribute's type is checked before the cast, so a parkInfo that is
                    // not byte[] is skipped rather than thrown.
                    if (amapLocation.has("parkInfo") && (amapLocation.getOptAttr("parkInfo") instanceof byte[])) {
                        // 获取停车信息（byte的字节对象）
                        byte[] parkInfoOpt = (byte[]) amapLocation.getOptAttr("parkInfo");
                        // 将内容转为JSON格式的字符串
                        String parkInfo = new String(parkInfoOpt);
                        if (!TextUtils.isEmpty(parkInfo)) {
                            // 停车信息转实体对象
                            ParkingInfo parkingInfo = JSON.parseObject(parkInfo, ParkingInfo.class);
                            if (parkingInfo != null) {
                                locNetworkPoiInfo = new LocNetworkPoiInfo();
                                // 存在停车点的数量 设置精度
                                locNetworkPoiInfo.parkingNum = (short) (parkingInfo.getSpots() == null ? 0 : parkingInfo.getSpots().size());
                                locNetworkPoiInfo.parkingAcc = (short) parkingInfo.getAccuracy();
                                // 设置停车点列表
                                locNetworkPoiInfo.parkingInfoList = toParkingInfoArray(parkingInfo.getSpots());
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A parse failure here is logged, and the semantics, floor and POI id below
                    // can still create and send the struct.
                    LogHelper.e("LocationReplayManager", e);
                }
                try {
                    // 语义
                    String semantic = ((AmapLocationNetwork) amapLocation).getSemantics();
                    if (!TextUtils.isEmpty(semantic)) {
                        if (locNetworkPoiInfo == null) {
                            locNetworkPoiInfo = new LocNetworkPoiInfo();
                        }
                        // 设置语义
                        locNetworkPoiInfo.semantic = semantic;
                    }
                } catch (Throwable e) {
                    LogHelper.e("LocationReplayManager", e);
                }
                // 设置楼层
                String floor = amapLocation.getFloor() + "";
                if (!TextUtils.isEmpty(floor)) {
                    if (locNetworkPoiInfo == null) {
                        locNetworkPoiInfo = new LocNetworkPoiInfo();
                    }
                    locNetworkPoiInfo.indoorFloor = floor;
                }
                // 设置poiId
                String poiId = ((AmapLocationNetwork) amapLocation).getPoiid();
                if (!TextUtils.isEmpty(poiId)) {
                    if (locNetworkPoiInfo == null) {
                        locNetworkPoiInfo = new LocNetworkPoiInfo();
                    }
                    locNetworkPoiInfo.indoorPoiId = poiId;
                }
                // Only sent when at least one of parking, semantics, floor or POI id filled it.
                if (locNetworkPoiInfo != null) {
                    // 设置当前时间
                    locNetworkPoiInfo.ticktime = SystemClock.elapsedRealtime();
                    // log
                    if (DebugConstant.DEBUG) {
                        LogHelper.i("LocationReplayManager", "setNetworkPoiInfo:" + JSON.toJSONString(locNetworkPoiInfo));
                    }
                    LocManager.setNetworkPoiInfo(locNetworkPoiInfo);
                    // 停车精度为 2000 时改写来源、速度与角度
                    if (locNetworkPoiInfo.parkingAcc == 2000) {
                        // A parking accuracy of exactly 2000 rewrites the source to 0 and 768 with
                        // speed 10 and angle 0; these changes reach LocManager because setGpsInfo
                        // runs after this block.
                        gpsInfo.sourtype = 0;
                        gpsInfo.subSourType = 768;
                        // 速度为10
                        gpsInfo.speed = 10.0d;
                        // 角度为 0
                        gpsInfo.angle = 0.0d;
                    }
                }
            }
            // 如果来源为 agnss
            if ("agnss".equals(amapLocation.getProvider())) {
                // totalSatNum is cast to byte before short, so counts above 127 turn negative: 200
                // becomes -56. Missing satunms and chipSpeedConfidence give -1, missing
                // softGnssType gives 0, and ticktime is the current elapsedRealtime rather than
                // the location's time.
                LocSoftGnssAttachment locSoftGnssAttachment = new LocSoftGnssAttachment();
                // 总卫星信号数
                locSoftGnssAttachment.totalSatNum = (short) (byte) amapLocation.getOptAttrInt("satelliteCount", 0);
                // 速度有效的卫星数量
                locSoftGnssAttachment.validSatNumSpeed = (short) amapLocation.getOptAttrInt("satunms", -1);
                // 芯片速度置信度
                locSoftGnssAttachment.gpsSpeedAcc = amapLocation.getOptAttrDouble("chipSpeedConfidence", -1.0d);
                locSoftGnssAttachment.ticktime = SystemClock.elapsedRealtime();
                // 软 GNSS 类型
                locSoftGnssAttachment.softGnssType = (short) amapLocation.getOptAttrInt("softGnssType", 0);
                if (DebugConstant.DEBUG) {
                    LogHelper.i("LocationReplayManager", "setSoftGnssAttachment:" + JSON.toJSONString(locSoftGnssAttachment));
                }
                LocManager.setSoftGnssAttachment(locSoftGnssAttachment);
            }
        } catch (Throwable e) {
            // An exception anywhere in the POI, parking or soft GNSS steps is only logged;
            // setGpsInfo below still runs with any source, speed and angle changes made before the
            // throw.
            LogHelper.e("LocationReplayManager", e);
        }
        // 最后设置上述的结构体gpsInfo
        LocManager.setGpsInfo(gpsInfo);
    }

    /**
     * Converts parsed parking spots into LocParkingInfo structs, one per list entry in the same
     * order; a null or empty list returns null rather than an empty array. A null spot still takes
     * its slot as a default struct, and a spot with null or no exits gets exitNum 0 and a null
     * exitInfoList. Integer.parseInt throws NumberFormatException for a non-numeric spot type;
     * both calls in pushLocation sit inside catch blocks that log it and skip the struct.
     */
    public static LocParkingInfo[] toParkingInfoArray(List<ParkingSpot> spots) {
        if (spots == null || spots.size() <= 0) {
            return null;
        }
        LocParkingInfo[] parkInfoArray = new LocParkingInfo[spots.size()];
        for (int i = 0; i < parkInfoArray.length; i++) {
            ParkingSpot parkingSpot = spots.get(i);
            LocParkingInfo parkInfo = new LocParkingInfo();
            if (parkingSpot != null) {
                parkInfo.lon = parkingSpot.getLon();
                parkInfo.lat = parkingSpot.getLat();
                parkInfo.type = Integer.parseInt(parkingSpot.getType());
                parkInfo.acc = (short) parkingSpot.getAcc();
                // exitNum counts null exits too, while their slots in exitInfoList hold default
                // structs: three exits with one null give exitNum 3 and three structs.
                parkInfo.exitNum = (short) (parkingSpot.getExits() == null ? 0 : parkingSpot.getExits().size());
                parkInfo.poiId = parkingSpot.getId();
                List<ParkingExit> exits = parkingSpot.getExits();
                LocParkingExitInfo[] exitInfoArr = null;
                if (exits != null && exits.size() > 0) {
                    exitInfoArr = new LocParkingExitInfo[exits.size()];
                    for (int j = 0; j < exitInfoArr.length; j++) {
                        ParkingExit parkingExit = exits.get(j);
                        LocParkingExitInfo parkingExitInfo = new LocParkingExitInfo();
                        if (parkingExit != null) {
                            parkingExitInfo.lon = parkingExit.getLon();
                            parkingExitInfo.lat = parkingExit.getLat();
                            parkingExitInfo.acc = (short) parkingExit.getAcc();
                            parkingExitInfo.poiId = parkingExit.getId();
                        }
                        exitInfoArr[j] = parkingExitInfo;
                    }
                }
                parkInfo.exitInfoList = exitInfoArr;
            }
            parkInfoArray[i] = parkInfo;
        }
        return parkInfoArray;
    }

    /**
     * Clears stopped first, so a stop requested for an earlier replay does not end this one.
     * Returns false only when the file cannot be opened, after reporting through replayCallback;
     * otherwise it returns true at once while background threads load and replay, so load errors
     * and empty data arrive later through the callback. Each call starts a new handler thread and
     * loader thread and replaces listener and handler.
     */
    public final boolean startReplay(File file, boolean loop, ReplayCallback replayCallback) {
        // 重置停止标记
        this.stopped = false;
        this.listener = replayCallback;
        // Creates the shared ReplayDBManager on first use with the same double-checked pattern as
        // getInstance; the loader thread repeats the check before loading.
        if (ReplayDBManager.instance == null) {
            synchronized (ReplayDBManager.class) {
                if (ReplayDBManager.instance == null) {
                    ReplayDBManager.instance = new ReplayDBManager();
                }
            }
        }
        // 打开数据库
        ReplayDBManager dbManager = ReplayDBManager.instance;
        String path = file.getAbsolutePath();
        boolean opened;
        try {
            // Flag 1 is SQLiteDatabase.OPEN_READONLY, so the replay file is only read; the
            // database is stored on the shared manager instance that the loader thread later calls
            // loadAllRecords on.
            dbManager.database = SQLiteDatabase.openDatabase(path, null, 1);
            opened = true;
        } catch (Exception e) {
            boolean logEnabled = LogHelper.enabled;
            ALLog.e("ReplayDBManager", e);
            LogHelper.flush();
            opened = false;
        }
        if (!opened) {
            // An open failure is logged and flushed, then reported on the caller's thread before
            // any thread is started.
            replayCallback.onError("信号回放失败，请尝试删除数据库文件内的索引、视图、触发器后再进行回放");
            return false;
        }
        // 回放线程
        HandlerThread handlerThread = new HandlerThread("location_replay");
        // The handler thread must be started before getLooper returns its looper; its handler runs
        // the ReplayLocationTask posts from replay, while loading and all other record delivery
        // happen on the separate loader thread below.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        new Thread() {
            @Override
            public final void run() {
                ArrayList records;
                try {
                    // Loading happens off the caller's thread; an SQLiteException stops the
                    // handler thread, reports the error only when a listener is set, and no replay
                    // pass runs.
                    if (ReplayDBManager.instance == null) {
                        synchronized (ReplayDBManager.class) {
                            if (ReplayDBManager.instance == null) {
                                ReplayDBManager.instance = new ReplayDBManager();
                            }
                        }
                    }
                    // 从数据库中加载所有的数据
                    records = ReplayDBManager.instance.loadAllRecords();
                } catch (SQLiteException e) {
                    boolean logEnabled = LogHelper.enabled;
                    ALLog.e("LocationReplayManager", e);
                    LogHelper.flush();
                    handlerThread.quitSafely();
                    ReplayCallback callback = ReplayManager.this.listener;
                    if (callback == null) {
                        return;
                    }
                    callback.onError("信号回放失败，请尝试删除数据库文件内的索引、视图、触发器后再进行回放");
                    return;
                }
                // Records are sorted with ReplayRecord.TimeComparator before playing, since replay
                // measures every wait from the first element. With loop set and at least one
                // record, passes repeat until stopped is true; an empty list falls through to the
                // single pass, which reports the empty-data error once instead of looping.
                Collections.sort(records, new ReplayRecord.TimeComparator());
                // 判断是否重复回放
                if (loop && !records.isEmpty()) {
                    // 未停止时重复播放
                    while (!ReplayManager.this.stopped) {
                        ReplayManager.this.replay(records);
                    }
                    // quitSafely lets messages already due, such as posted GPS records, run before
                    // the handler thread ends.
                    handlerThread.quitSafely();
                    return;
                }
                ReplayManager.this.replay(records);
                handlerThread.quitSafely();
            }
        }.start();
        return true;
    }

    /**
     * Plays one pass over the sorted records in real time: after the first record it sleeps until
     * each record's localTickTime offset from the first matches the real time elapsed since the
     * pass began. Every delivered time is rebased so the first record lands on the current clock.
     * The pass ends early when stopped turns true and onFinish is still called; an empty list only
     * reports an error and calls neither onStart nor onFinish.
     */
    public final void replay(ArrayList<ReplayRecord> list) {
        if (list.size() == 0) {
            if (this.listener != null) {
                this.listener.onError("回放数据为空");
                return;
            }
            return;
        }
        if (this.listener != null) {
            // 回放开始回调
            this.listener.onStart();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The elapsed-realtime base is rounded down to a multiple of 40 ms: 1,234,567 becomes
        // 1,234,560. currentTimeMillis is the wall-clock base for UTC times and is not rounded.
        long alignedTick = (elapsedRealtime / 40) * 40;
        long firstTime;
        long firstRecordTime;
        // 判断数据来源是否为室内定位或NMA
        if (list.get(0).type.equals("NMA") || list.get(0).type.equals("DIN")) {
            // For NMA and DIN first records the source tick is not used; the local tick serves as
            // both the source base and the local base, otherwise the source tick is the source
            // base.
            firstTime = list.get(0).localTickTime;
            firstRecordTime = firstTime;
        } else {
            firstTime = list.get(0).sourceTickTime;
            firstRecordTime = list.get(0).localTickTime;
        }
        // Source times are rebased as (sourceTickTime - alignedFirstTime) + alignedTick. Example:
        // a first sourceTickTime of 10,025 aligns to 10,000; with alignedTick 1,234,560 a record
        // at source 10,525 is delivered with tick 1,235,085 and UTC time currentTimeMillis plus
        // 525.
        long alignedFirstTime = (firstTime / 40) * 40;
        Iterator<ReplayRecord> it = list.iterator();
        long lastRecordTime = 0;
        long waitTime = 0;
        while (it.hasNext()) {
            ReplayRecord record = it.next();
            if (this.stopped) {
                break;
            }
            if (lastRecordTime > 0) {
                // Waits follow local ticks, not source ticks, and subtract time already spent, so
                // delays do not add up. Example: a record 500 ms after the first, reached 180 ms
                // into the pass, sleeps 320 ms; an overdue record gets a negative wait and runs at
                // once. The check is skipped while lastRecordTime is 0, so the first record never
                // waits.
                waitTime = (record.localTickTime - firstRecordTime) - (SystemClock.elapsedRealtime() - elapsedRealtime);
            }
            if (waitTime > 0) {
                try {
                    // An interrupt only cuts the sleep short; the record is then delivered early
                    // and the pass goes on.
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                }
            }
            // 记录上一条数据的时间
            lastRecordTime = record.localTickTime;
            // 关键字判断来源
            if ("GPS".equals(record.type) && (record instanceof LocationRecord)) {
                // GPS is the only type handed to the handler thread; every other type below calls
                // LocManager directly on this thread, so GPS processing runs asynchronously to the
                // direct calls that follow it.
                LocationRecord locationRecord = (LocationRecord) record;
                Location location = locationRecord.location;
                // The Location inside the record is rewritten in place with a rebased UTC time and
                // a tick in nanoseconds (rebased milliseconds times 1,000,000), so in loop mode
                // each pass overwrites the times set by the previous pass. Records with a null
                // location are skipped.
                if (location != null) {
                    // 设置时间
                    location.setLocationUtcTime((record.sourceTickTime - alignedFirstTime) + currentTimeMillis);
                    locationRecord.location.setLocationTickTime(((record.sourceTickTime - alignedFirstTime) + alignedTick) * 1000000L);
                    handler.post(new ReplayLocationTask(this, record));
                }
            } else if ("CPS".equals(record.type) && (record instanceof SensorRecord)) {
                // 设置罗盘相关数据
                LocManager.setCompass(((Double) ((SensorRecord) record).values[0]).doubleValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("APR".equals(record.type) && (record instanceof SensorRecord)) {
                // 设置压力相关数据
                LocManager.setPressure(((Double) ((SensorRecord) record).values[0]).doubleValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("GYR".equals(record.type) && (record instanceof SensorRecord)) {
                // 设置陀螺仪相关数据
                SensorRecord sensorRecord = (SensorRecord) record;
                // Sensor records keep their fields in the values array at fixed positions per
                // type, each cast to an exact boxed type; GYR passes index 0, then 3 to 8, then 2,
                // then 1, with the rebased tick last. CPS and APR above read only index 0 as a
                // Double.
                LocManager.setGyro(((Integer) sensorRecord.values[0]).intValue(), ((Float) sensorRecord.values[3]).floatValue(), ((Float) sensorRecord.values[4]).floatValue(), ((Float) sensorRecord.values[5]).floatValue(), ((Float) sensorRecord.values[6]).floatValue(), ((Float) sensorRecord.values[7]).floatValue(), ((Float) sensorRecord.values[8]).floatValue(), ((Float) sensorRecord.values[2]).floatValue(), ((Integer) sensorRecord.values[1]).intValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("GSI".equals(record.type) && (record instanceof SensorRecord)) {
                SensorRecord sensorRecord = (SensorRecord) record;
                // GSI and A3D share one layout: the Integers at index 0 and 1 are passed first and
                // last, with the Floats at indexes 2 to 7 in between.
                LocManager.setGameRotation(((Integer) sensorRecord.values[0]).intValue(), ((Float) sensorRecord.values[2]).floatValue(), ((Float) sensorRecord.values[3]).floatValue(), ((Float) sensorRecord.values[4]).floatValue(), ((Float) sensorRecord.values[5]).floatValue(), ((Float) sensorRecord.values[6]).floatValue(), ((Float) sensorRecord.values[7]).floatValue(), ((Integer) sensorRecord.values[1]).intValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("A3D".equals(record.type) && (record instanceof SensorRecord)) {
                SensorRecord sensorRecord = (SensorRecord) record;
                LocManager.setAcce(((Integer) sensorRecord.values[0]).intValue(), ((Float) sensorRecord.values[2]).floatValue(), ((Float) sensorRecord.values[3]).floatValue(), ((Float) sensorRecord.values[4]).floatValue(), ((Float) sensorRecord.values[5]).floatValue(), ((Float) sensorRecord.values[6]).floatValue(), ((Float) sensorRecord.values[7]).floatValue(), ((Integer) sensorRecord.values[1]).intValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("MGC".equals(record.type) && (record instanceof SensorRecord)) {
                if (this.magneticFlag == null) {
                    // This check runs once: an Integer -999 at index 5 sets the flag to false, any
                    // other value sets it true, and the cached flag then decides for every later
                    // MGC record.
                    Object ox = ((SensorRecord) record).values[5];
                    if ((ox instanceof Integer) && ((Integer) ox).intValue() == -999) {
                        this.magneticFlag = false;
                    } else {
                        this.magneticFlag = true;
                    }
                }
                // 设置磁场相关数据
                if (this.magneticFlag.booleanValue()) {
                    SensorRecord sensorRecord = (SensorRecord) record;
                    LocManager.setMagnetic(((Integer) sensorRecord.values[0]).intValue(), ((Integer) sensorRecord.values[1]).intValue(), ((Float) sensorRecord.values[2]).floatValue(), ((Float) sensorRecord.values[3]).floatValue(), ((Float) sensorRecord.values[4]).floatValue(), ((Float) sensorRecord.values[5]).floatValue(), ((Float) sensorRecord.values[6]).floatValue(), ((Float) sensorRecord.values[7]).floatValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
                } else {
                    SensorRecord sensorRecord = (SensorRecord) record;
                    // With the flag false, indexes 5 to 7 are not read and -999.0f is passed for
                    // those three arguments instead.
                    LocManager.setMagnetic(((Integer) sensorRecord.values[0]).intValue(), ((Integer) sensorRecord.values[1]).intValue(), ((Float) sensorRecord.values[2]).floatValue(), ((Float) sensorRecord.values[3]).floatValue(), ((Float) sensorRecord.values[4]).floatValue(), -999.0f, -999.0f, -999.0f, (record.sourceTickTime - alignedFirstTime) + alignedTick);
                }
            } else if ("ORT".equals(record.type) && (record instanceof SensorRecord)) {
                // 设置方向相关数据
                SensorRecord sensorRecord = (SensorRecord) record;
                Object axisValue = sensorRecord.values[0];
                // ORT values may be stored as any numeric box; the first two are narrowed to int
                // from Integer, Long, Float or Double (2.9f gives 2), with 0 for null or another
                // type, and the next three go through toFloat.
                int axis = axisValue instanceof Integer ? ((Integer) axisValue).intValue() : axisValue instanceof Long ? ((Long) axisValue).intValue() : axisValue instanceof Float ? ((Float) axisValue).intValue() : axisValue instanceof Double ? ((Double) axisValue).intValue() : 0;
                Object intervalValue = sensorRecord.values[1];
                LocManager.setOrientation(axis, intervalValue instanceof Integer ? ((Integer) intervalValue).intValue() : intervalValue instanceof Long ? ((Long) intervalValue).intValue() : intervalValue instanceof Float ? ((Float) intervalValue).intValue() : intervalValue instanceof Double ? ((Double) intervalValue).intValue() : 0, toFloat(sensorRecord.values[2]), toFloat(sensorRecord.values[3]), toFloat(sensorRecord.values[4]), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("LIT".equals(record.type) && (record instanceof SensorRecord)) {
                // 光线
                SensorRecord sensorRecord = (SensorRecord) record;
                LocManager.setLight(((Integer) sensorRecord.values[0]).intValue(), ((Integer) sensorRecord.values[1]).intValue(), (record.sourceTickTime - alignedFirstTime) + alignedTick);
            } else if ("OHR".equals(record.type) && (record instanceof SensorRecord)) {
                // 高架识别结果
                LocOverheadResultInfo locOverheadResultInfo = new LocOverheadResultInfo();
                SensorRecord sensorRecord = (SensorRecord) record;
                locOverheadResultInfo.overheadState = ((Integer) sensorRecord.values[0]).intValue();
                locOverheadResultInfo.confidence = ((Integer) sensorRecord.values[1]).intValue();
                locOverheadResultInfo.tickTime = (record.sourceTickTime - alignedFirstTime) + alignedTick;
                LocManager.setOverheadResultInfo(locOverheadResultInfo);
            } else if ("NMA".equals(record.type) && (record instanceof NmeaRecord)) {
                // NMA
                LocNemaInfo locNemaInfo = new LocNemaInfo();
                // NMA records use local time rather than source time: tickTime is the record's
                // localTickTime offset from the first record plus currentTimeMillis, unrounded,
                // and localTickTime is sent as 0.
                locNemaInfo.localTickTime = 0L;
                locNemaInfo.pNemaInfo = ((NmeaRecord) record).nmea;
                locNemaInfo.tickTime = (record.localTickTime - firstRecordTime) + currentTimeMillis;
                LocManager.setLocNemaInfo(locNemaInfo);
            } else if ("GSV".equals(record.type) && (record instanceof SatelliteViewRecord)) {
                // 卫星可视视图
                SatelliteViewRecord satelliteViewRecord = (SatelliteViewRecord) record;
                int type = satelliteViewRecord.sysType;
                int num = satelliteViewRecord.satelliteNum;
                // Each GSV field is stored as a string and parsed into an int array by
                // StringArrayUtils; the arrays are passed as parsed, alongside the stored system
                // type and count.
                int[] prn = StringArrayUtils.parseIntArray(satelliteViewRecord.prn);
                int[] elevation = StringArrayUtils.parseIntArray(satelliteViewRecord.elevation);
                int[] azimuth = StringArrayUtils.parseIntArray(satelliteViewRecord.azimuth);
                int[] snr = StringArrayUtils.parseIntArray(satelliteViewRecord.snr);
                LocGSVData locGSVData = new LocGSVData();
                locGSVData.nType = type;
                locGSVData.nNum = num;
                locGSVData.nRPN = prn;
                locGSVData.nElevation = elevation;
                locGSVData.nAzimuth = azimuth;
                locGSVData.nSNR = snr;
                locGSVData.ticktime = (record.sourceTickTime - alignedFirstTime) + alignedTick;
                LocManager.setGSVData(locGSVData);
            } else if ("SAT".equals(record.type) && (record instanceof SatelliteRecord)) {
                SatelliteRecord satelliteRecord = (SatelliteRecord) record;
                int[] svids = StringArrayUtils.parseIntArray(satelliteRecord.svid);
                boolean[] usedInFix = StringArrayUtils.parseBooleanArray(satelliteRecord.usedInFix);
                float[] snrs = StringArrayUtils.parseFloatArray(satelliteRecord.snr);
                float[] elevations = StringArrayUtils.parseFloatArray(satelliteRecord.elevation);
                float[] azimuths = StringArrayUtils.parseFloatArray(satelliteRecord.azimuth);
                int[] systemTypes = StringArrayUtils.parseIntArray(satelliteRecord.systemType);
                boolean[] hasEphemeris = StringArrayUtils.parseBooleanArray(satelliteRecord.hasEphemeris);
                boolean[] hasAlmanac = StringArrayUtils.parseBooleanArray(satelliteRecord.hasAlmanac);
                boolean[] hasCarrierFrequency = StringArrayUtils.parseBooleanArray(satelliteRecord.hasCarrierFrequencyHz);
                float[] carrierFrequencies = StringArrayUtils.parseFloatArray(satelliteRecord.carrierFrequencyHz);
                // Satellites are sent only when the svid string parses to at least one entry; the
                // struct is sized from svids.length and the other parsed arrays are attached as
                // they are.
                if (svids != null && svids.length > 0) {
                    LocSatellites locSatellites = new LocSatellites((record.sourceTickTime - alignedFirstTime) + alignedTick, svids.length);
                    locSatellites.svid = svids;
                    locSatellites.usedInFix = usedInFix;
                    locSatellites.snr = snrs;
                    locSatellites.elevation = elevations;
                    locSatellites.azimuth = azimuths;
                    locSatellites.systemType = systemTypes;
                    locSatellites.hasEphemeris = hasEphemeris;
                    locSatellites.hasAlmanac = hasAlmanac;
                    locSatellites.hasCarrierFrequencyHz = hasCarrierFrequency;
                    locSatellites.carrierFrequencyHz = carrierFrequencies;
                    LocManager.setSatellites(locSatellites);
                }
            } else if ("SH".equals(record.type) && (record instanceof StatusRecord)) {
                StatusRecord statusRecord = (StatusRecord) record;
                // Status records get a wall-clock time, source offset plus currentTimeMillis,
                // instead of the rebased tick used by the sensor types.
                LocManager.sendLocationGuarder((record.sourceTickTime - alignedFirstTime) + currentTimeMillis, statusRecord.type, statusRecord.errorCode, statusRecord.satelliteCode, statusRecord.authorizationCode, statusRecord.statusCode);
            } else if ("BLT".equals(record.type) && (record instanceof BluetoothRecord)) {
                LocBluetooth locBluetooth = new LocBluetooth();
                locBluetooth.tickTime = (record.sourceTickTime - alignedFirstTime) + alignedTick;
                BluetoothRecord bluetoothRecord = (BluetoothRecord) record;
                // Each device gets its own times from its own tickTime, rebased against the same
                // aligned source base: utcTime from currentTimeMillis and tickTime from
                // alignedTick. An empty device list sends a struct with count 0 and an empty
                // array.
                locBluetooth.bluetoothListCnt = bluetoothRecord.devices.size();
                locBluetooth.bluetoothList = new LocBluetoothObj[locBluetooth.bluetoothListCnt];
                for (int i = 0; i < locBluetooth.bluetoothListCnt; i++) {
                    BluetoothDevice bluetoothDevice = bluetoothRecord.devices.get(i);
                    LocBluetoothObj locBluetoothObj = new LocBluetoothObj();
                    long utcTime = (bluetoothDevice.tickTime - alignedFirstTime) + currentTimeMillis;
                    long tickTime = (bluetoothDevice.tickTime - alignedFirstTime) + alignedTick;
                    locBluetoothObj.utcTime = utcTime;
                    locBluetoothObj.tickTime = tickTime;
                    locBluetoothObj.name = bluetoothDevice.name;
                    locBluetoothObj.type = bluetoothDevice.type;
                    locBluetoothObj.id = bluetoothDevice.id;
                    locBluetoothObj.rssi = bluetoothDevice.rssi;
                    locBluetoothObj.isConnected = bluetoothDevice.connected;
                    locBluetoothObj.hasPair = bluetoothDevice.hasPair;
                    locBluetooth.bluetoothList[i] = locBluetoothObj;
                }
                LocManager.setBluetooth(locBluetooth);
            }
        }
        // Reached after the last record or a stop; the listener is read once into a local so the
        // null check and the call use the same object.
        ReplayCallback replayCallback = this.listener;
        if (replayCallback != null) {
            // 回放结束回调
            replayCallback.onFinish();
        }
    }
}
