/*
 * Sends navigation, scene, indoor/outdoor, idle and GNSS-outage events to the system "gps"
 * provider through LocationManager.sendExtraCommand, and turns the keys read back after a timeout
 * report into a summary string. init must run first: it reads the cloud switches, gets the
 * LocationManager and fills the shared common bundle, and every sender before that is a no-op.
 * onSceneChanged starts or stops a passive listener that records the last usable system GPS fix
 * time. fetchGnssTimeoutReason raises a pending-timeout flag that the next GPS update in
 * onLocationUpdate clears by sending a recovery event through the inner TunnelTracker, which keeps
 * the latest tunnel segment from map matches. Orientation errors from map matches are buffered as
 * text and flushed about once a minute or when navigation stops.
 */
package com.amap.location.sdk.feedback;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.location.common.ContextHolder;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.coord.OffsetVersion3;
import com.amap.location.support.feedback.IManuFeedback;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.type.location.LocationMatch;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Manufacturer (Huawei, OPPO) gnss feedback.
 * <p>
 * Sends navigation and gnss events to the system location service and collects its feedback.
 * </p>
 */
public class ManuFeedbackPry implements IManuFeedback {
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private static final String TAG = "manufeedbackpry";

    /**
     * Process-wide instance handed out by getInstance; every method works on its fields, so
     * callers share one copy of the scene, timing and tunnel state.
     */
    private static ManuFeedbackPry INSTANCE = new ManuFeedbackPry();
    private boolean feedbackEnabled = false;
    private boolean orientationEnabled = false;
    /**
     * Fix time of the last system GPS location accepted by the passive listener;
     * fetchGnssTimeoutReason turns it into the "sysdiff" seconds of the summary.
     */
    private long lastGnssTime;
    /**
     * Start of the current orientation window: every entry in orientationLog stores seconds
     * elapsed since this time, and the flush sends this value in seconds as "orientation_time".
     */
    private long lastSyncTime;

    private final Bundle commonBundle = new Bundle();//发送给系统的公共信息

    /**
     * Zero outside the navigation scenes, otherwise the MessageCenter scene value, copied into
     * every bundle sent to the system.
     */
    private int scene = 0;
    private int lastIod = -1;//刚开始不确认场景，通知上一次的值无效

    //last corner mark time
    private long cornerMarkTime = -1;

    //last gps time
    private long lastGpsTime = -1;
    /**
     * Set when a timeout is reported and cleared by the first later GPS location or a new
     * navigation scene; volatile so that a write made on one thread is seen by the listener and
     * tracker on another.
     */
    private volatile boolean gnssTimeoutPending;

    private LocationManager locationManager;

    /**
     * Entries of the form "seconds,bucket,true|false&", appended by onLocationMatch and emptied by
     * resetOrientation.
     */
    private StringBuilder orientationLog = new StringBuilder();
    /**
     * The write lock is held while onSceneChanged resets or flushes the orientation log;
     * onLocationMatch takes the read lock around its periodic flush.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    // set when the system reports a gps restart during the outage
    private boolean gpsRestarted = false;
    /**
     * Holds the last tunnel segment seen in map matches, so that a GPS recovery can be reported
     * together with its distance from the tunnel end.
     */
    private TunnelTracker tunnelTracker = new TunnelTracker();

    /**
     * Registered only during navigation scenes, on the main looper, for passive updates at most
     * once per second.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Drops fixes that arrive after navigation has ended but before the listener is
            // removed.
            if (!isNaviActive()) {
                return;
            }
            try {
                // Only fixes from the "gps" provider that pass the usability check move
                // lastGnssTime forward; an exception such as a null provider is logged and the old
                // value kept.
                if ((location != null) && (location.getProvider().equals("gps")) && isUsableGpsLocation(location)) {
                    lastGnssTime = location.getTime();
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        private boolean isUsableGpsLocation(Location location) {
            // A block state of 1 rejects every fix, whatever its extras hold.
            if (GnssBlockState.getGnssBlockState() == 1) {
                return false;
            }
            if (location == null) {
                return false;
            }

            // On the one manufacturer checked here, a fix whose "SourceType" extra equals 128 is
            // rejected; a missing key defaults to -1 and is accepted.
            if (ManuUtil.isHuawei() && location.getExtras() != null) {
                try {
                    int sourceType = location.getExtras().getInt("SourceType", -1);
                    if (sourceType == 128) {
                        return false;
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
            return true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }


        @Override
        public void onProviderEnabled(String provider) {
        }


        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isNaviActive() {
        return isNaviScene();
    }

    private String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Scenes 5, 6 and 7 all count as navigation; every other scene value counts as no navigation.
     */
    private static boolean isNaviScene() {
        int curScene = MessageCenter.getScene();
        return curScene == 5 || curScene == 6 || curScene == 7;
    }

    /**
     * init feedback
     */
    public void init() {
        // The cloud flags are re-read on each call until feedback turns on; once it is on, later
        // calls return at once and the bundle and uuid are kept.
        if (!feedbackEnabled) {
            feedbackEnabled = AmapCloudManager.getInstance().getCloud("manufeedback", feedbackEnabled);
            orientationEnabled = AmapCloudManager.getInstance().getCloud("manufeedori", orientationEnabled);

            if (feedbackEnabled) {
                try {
                    Context context = ContextHolder.getContext();
                    // The manager is assigned only when feedback is enabled, so sendExtraCommand
                    // stays silent for a disabled instance.
                    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    commonBundle.putString("origin", "amap");
                    commonBundle.putString("uuid", newUuid());
                    commonBundle.putInt("listenerHashcode", AmapContext.getSignalManager().getGnss().getGnssUpdatesSystemListenerIdentityHashCode());
                    commonBundle.putString("listenerId", AmapContext.getSignalManager().getGnss().getGnssUpdatesSystemListenerId());
                    commonBundle.putInt("scene", scene);
                    // The init command carries the same bundle that later scene and indoor/outdoor
                    // commands reuse, so the system can link them by the uuid and listener
                    // identity set here.
                    sendExtraCommand("send_amap_init", commonBundle);
                } catch (Exception e) {
                    ALLog.w(TAG, e);
                }
                ALLog.i(TAG, "feedback init");
            }

            // Starts the first orientation window even when feedback is off.
            lastSyncTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    }

    public void onSceneChanged() {
        if (!feedbackEnabled) {
            return;
        }
        try {
            // A non-navigation scene is sent as 0, so the system sees one value for every scene
            // outside 5, 6 and 7.
            scene = isNaviScene() ? MessageCenter.getScene() : 0;

            commonBundle.putInt("scene", scene);
            sendExtraCommand("send_scene_changed", commonBundle);

            final long curTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            // Only scene 5 counts as a navigation start; scenes 6 and 7 take the else branch and
            // send "send_navi_stop" and flush the orientation log, although they still count as
            // navigation for the listener below.
            if (scene == 5) {
                //导航开始
                sendExtraCommand("send_navi_start", commonBundle);

                if (orientationEnabled) {
                    lock.writeLock().lock();
                    try {
                        // Clears the buffer and restarts the window at the navigation start, so
                        // entries from an earlier drive are not sent under the new window time.
                        resetOrientation(curTime);
                    } finally {
                        lock.writeLock().unlock();
                    }
                }
            } else {
                sendExtraCommand("send_navi_stop", commonBundle);
                //导航结束，上传数据
                if (orientationEnabled) {
                    lock.writeLock().lock();
                    try {
                        flushOrientation(curTime);
                    } finally {
                        lock.writeLock().unlock();
                    }
                }
            }

            if (isNaviScene()) {
                // Each navigation scene change clears the pending timeout and the tunnel flag, so
                // a recovery event never refers to an outage or tunnel from before the change.
                gnssTimeoutPending = false;
                tunnelTracker.reset();
                try {
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
                } catch (SecurityException se) {
                    return;
                } catch (Exception e) {
                    ALLog.d(e);
                }
            } else {
                try {
                    locationManager.removeUpdates(locationListener);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * Reports a gnss timeout to the system and reads back its feedback.
     *
     * @return json object whose key "res" holds the feedback summary, or null when there is none.
     */
    @Override
    public JSONObject fetchGnssTimeoutReason(JSONObject status) {
        // Returns null without contacting the system when feedback is off or the scene is not a
        // navigation one.
        if (!(feedbackEnabled && isNaviScene())) {
            return null;
        }

        // Raised before the command is sent; onLocationUpdate clears it and sends
        // "send_gps_recover" on the next GPS location.
        gnssTimeoutPending = true;
        Bundle bundle = new Bundle();
        String uuid = newUuid();
        int listenerHashcode = AmapContext.getSignalManager().getGnss().getGnssUpdatesSystemListenerIdentityHashCode();
        String listenerId = AmapContext.getSignalManager().getGnss().getGnssUpdatesSystemListenerId();
        bundle.putString("version", "v3");
        bundle.putString("origin", "amap");
        bundle.putString("uuid", uuid);
        bundle.putInt("listenerHashcode", listenerHashcode);
        bundle.putString("listenerId", listenerId);
        bundle.putInt("scene", scene);
        bundle.putLong("cornerWeakTime", cornerMarkTime);
        // lastGpsTime is the UTC time of the last "gps" location seen by onLocationUpdate, or -1
        // when none has been seen yet.
        bundle.putLong("lastGnssTime", lastGpsTime);
        if (status != null) {
            try {
                bundle.putBoolean("matchTunnel", status.optBoolean("matchTunnel", false));
                bundle.putBoolean("networktrace", status.optBoolean("networktrace", false));
                bundle.putInt("satelliteinfo", status.optInt("satelliteinfo", -1));
                bundle.putBoolean("foreground", status.optBoolean("foreground", false));
                bundle.putBoolean("locationOn", status.optBoolean("locationOn", false));
                bundle.putBoolean("permissionOn", status.optBoolean("permissionOn", false));
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
        // Whole seconds since that last GPS location, e.g. a fix 42 700 ms ago gives 42.
        long diffTime = (System.currentTimeMillis() - lastGpsTime) / 1000;
        bundle.putLong("lossDuration", diffTime);
        // Every result key read below comes from this same bundle after the command; a key that is
        // not there keeps its default of -1 or "".
        sendExtraCommand("send_gps_timeout", bundle);

        // Measured from the passive listener's time instead of lastGpsTime, so the two durations
        // can differ when the listener saw fixes that the SDK did not.
        long diffSystemTime = (System.currentTimeMillis() - lastGnssTime) / 1000;
        int satelliteUsed = -1;
        int interfaceOk = -1;
        int controlOk = -1;
        int systemOk = -1;
        int chipOk = -1;
        int appControl = -1;
        String appControlLog = "";
        int appActive = -1;
        int appForeground = -1;
        int appPermission = -1;
        long appLastReport = -1;
        int appPowerMode = -1;
        int gnssReal = -1;
        int gnssStatus = -1;
        long gnssLastReport = -1;
        int satelliteAllCount = -1;
        int satelleteSnrOver0Count = -1;
        int satelleteSnrOver20Count = -1;
        long gpsRestart = -1;
        try {
            satelliteUsed = bundle.getInt("satellite_used", -1);
            interfaceOk = bundle.getInt("interface_ok", -1);
            controlOk = bundle.getInt("control_ok", -1);
            systemOk = bundle.getInt("system_ok", -1);
            chipOk = bundle.getInt("chip_ok", -1);
            // OPPO reports chip_ok inverted; fall back to the "chip-ok" key when chip_ok is missing
            if (ManuUtil.isOppo()) {
                if (chipOk == 1) {
                    chipOk = 0;
                } else if (chipOk == 0) {
                    chipOk = 1;
                }
            }
            // The inversion runs first, so on that manufacturer a "chip_ok" of 1 becomes 0, and
            // only a missing "chip_ok" falls through to the "chip-ok" key.
            if (chipOk == -1) {
                chipOk = bundle.getInt("chip-ok", chipOk);
            }
            appControl = bundle.getInt("app_control", -1);
            appControlLog = bundle.getString("app_control_log", "");
            appActive = bundle.getInt("app_active", -1);
            appPermission = bundle.getInt("app_permission", -1);
            appLastReport = bundle.getLong("app_last_report_second", -1);
            appPowerMode = bundle.getInt("app_power_mode", -1);
            appForeground = bundle.getInt("app_forground", -1);
            gnssReal = bundle.getInt("gnss_real", -1);
            gnssStatus = bundle.getInt("gnss_status", -1);
            gnssLastReport = bundle.getLong("gnss_last_report_second", -1);
            satelliteAllCount = bundle.getInt("satellite_all_count", -1);
            satelleteSnrOver0Count = bundle.getInt("satellite_snr_over0_count", -1);
            satelleteSnrOver20Count = bundle.getInt("satellist_snr_over20_count", -1);
            gpsRestart = bundle.getLong("gps_restart", -1);

            // The restart is flagged only when the reported restart value is below the loss
            // duration, e.g. "gps_restart" 12 with lossDuration 40 sets gpsRestarted, while 50
            // does not; sendGpsRestartStatus reports it on the next location.
            if (gpsRestart != -1 && gpsRestart < diffTime) {
                gpsRestarted = true;
            }
        } catch (Exception e) {
            ALLog.d(e);
        }

        // no feedback from the system when both interface_ok and app_active are missing
        if (interfaceOk != -1 || appActive != -1) {
            // Short comma-separated labels are used; fields that stayed -1 are written as -1, so
            // the string always has the same set of labels.
            StringBuilder sb = new StringBuilder();
            sb.append("uuid:").append(uuid);
            sb.append(",listen:").append(listenerHashcode);
            sb.append(",sta:").append(satelliteUsed);
            sb.append(",int:").append(interfaceOk);
            sb.append(",con:").append(controlOk);
            sb.append(",sys:").append(systemOk);
            sb.append(",chp:").append(chipOk);
            sb.append(",appct:").append(appControl);
            sb.append(",appctl:").append(appControlLog);
            sb.append(",appact:").append(appActive);
            sb.append(",appper:").append(appPermission);
            sb.append(",applr:").append(appLastReport);
            sb.append(",apppow:").append(appPowerMode);
            sb.append(",appfore:").append(appForeground);
            sb.append(",gnssreal:").append(gnssReal);
            sb.append(",gnsssta:").append(gnssStatus);
            sb.append(",gnsslr:").append(gnssLastReport);
            sb.append(",stacnt:").append(satelliteAllCount);
            sb.append(",sysdiff:").append(diffSystemTime);
            sb.append(",staover0:").append(satelleteSnrOver0Count);
            sb.append(",staover20:").append(satelleteSnrOver20Count);
            sb.append(",gps_restart:").append(gpsRestart);

            String reason = sb.toString();
            if (DEBUG) {
                ALLog.d(TAG, "高德给系统上报无法定位，并且得到系统的反馈信息：" + reason);
            }
            JSONObject result = new JSONObject();
            try {
                result.put("res", reason);
            } catch (Exception e) {
                ALLog.d(e);
            }
            return result;
        }
        if (DEBUG) {
            ALLog.d(TAG, "厂商未给出反馈");
        }
        return null;
    }

    /**
     * send iod change to manu feedback
     */
    public void onLocationUpdate(AmapLocation location) {
        // With feedback off, neither lastGpsTime nor lastIod is updated, so any later timeout
        // report sends -1 as the last GPS time.
        if (!feedbackEnabled) {
            return;
        }

        if (location != null
                && "gps".equals(location.getProvider())) {
            lastGpsTime = location.getLocationUtcTime();
        }

        // lastIod starts at -1, so the first update sends a scene command unless getIod itself
        // returns -1; 2 maps to the outdoor command, 1 to indoor and any other value to
        // "send_scene_unknow".
        final int currentIod = MessageCenter.getIod();
        if (currentIod != lastIod) {
            sendExtraCommand(currentIod == 2 ? "send_scene_outdoor" : currentIod == 1 ? "send_scene_indoor"
                    : "send_scene_unknow", commonBundle);
        }
        lastIod = currentIod;
        //send gps back
        if (gnssTimeoutPending && isNaviScene() && location != null
                && "gps".equals(location.getProvider())) {
            tunnelTracker.sendGpsRecover(location);
            gnssTimeoutPending = false;
        }

        // Runs for every location, including non-GPS ones, whenever a restart was flagged by the
        // last timeout reply.
        sendGpsRestartStatus(location);
    }

    private void sendGpsRestartStatus(AmapLocation location) {
        if (!gpsRestarted || location == null) {
            return;
        }

        // Cleared before sending, so each flagged restart is reported at most once.
        gpsRestarted = false;
        Bundle bundle = new Bundle();
        bundle.putDouble("recoverLan", location.getLatitude());
        bundle.putDouble("recoverLon", location.getLongitude());
        bundle.putLong("recoverTime", location.getLocationUtcTime());
        sendExtraCommand("send_gps_restart_status", bundle);
        if (DEBUG) {
            ALLog.d(TAG, "send_gps_restart_status：" + bundle.toString());
        }
    }

    public void onCornerMark(int type) {
        if (DEBUG) {
            ALLog.d(TAG, "sendCornerMarkEvent:" + type);
        }
        //corner mark info, types 1 and 6 clear the corner mark time
        cornerMarkTime = (type == 1) || (type == 6) ? -1 : System.currentTimeMillis();
    }

    public void onLocationMatch(LocationMatch locationMatch) {
        if (orientationEnabled) {
            // Matches outside navigation or null matches add nothing and trigger no flush; tunnel
            // tracking below is skipped too, because of its own null check.
            if (locationMatch == null || !MessageCenter.onNavi()) {
                return;
            }
            final long curTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            // Each entry is the window-relative second, the error bucket and whether the
            // orientation use type equals 3, e.g. "37,2,false&".
            orientationLog.append(((curTime - lastSyncTime)) / 1000).append(",")
                    .append(getOrientationBucket(locationMatch))
                    .append(",")
                    .append(locationMatch.getOrientationUseType() == 3).append("&");

            // Flushes once the window is older than 60 s; the flush also restarts the window at
            // curTime.
            if ((curTime - lastSyncTime) > 60 * 1000) {
                lock.readLock().lock();
                try {
                    flushOrientation(curTime);
                } finally {
                    lock.readLock().unlock();
                }
            }
        }
        if (feedbackEnabled && locationMatch != null) {
            tunnelTracker.onTunnelMatch(locationMatch);
        }
    }

    // checks whether the point projects onto the segment from start to end
    public static boolean isWithinTunnelLine(double startLat, double startLon,
                                             double endLat, double endLon, double lat, double lon) {
        return isNearSegment(startLat, startLon, endLat, endLon, lat, lon);
    }

    private static boolean isNearSegment(double ll1_lat, double ll1_lon, double ll2_lat, double ll2_lon,
                                         double ll_lat, double ll_lon) {
        // Degrees are scaled by 3.6E6 into integer thousandths of an arc-second; for example 0.5°
        // becomes 1 800 000.
        int lon1 = (int) (ll1_lon * 3.6E6);
        int lat1 = (int) (ll1_lat * 3.6E6);
        int lon2 = (int) (ll2_lon * 3.6E6);
        int lat2 = (int) (ll2_lat * 3.6E6);
        int lon0 = (int) (ll_lon * 3.6E6);
        int lat0 = (int) (ll_lat * 3.6E6);
        if ((lon1 == lon2) && (lat1 == lat2)) { //两点为同一个点时
            return false;
        }

        double delta;
        // Longitude differences are shrunk by the cosine of the tested point's latitude, so that
        // east-west and north-south distances share one scale.
        delta = Math.cos(ll_lat / 180.0 * Math.PI);

        double px = (int) Math.round((lon2 - lon1) * delta);
        double py = lat2 - lat1;
        double x = (int) Math.round((lon0 - lon1) * delta);
        double y = lat0 - lat1;

        // Dot product of the point vector with the segment vector; widened to long because each
        // factor can reach hundreds of millions.
        long inputMult = (long) x * (long) px + (long) y * (long) py;

        long normalTargetMult = (long) px * (long) px + (long) py * (long) py;

        // Covers segments whose ends differ but collapse to zero after cosine scaling and
        // rounding, which would otherwise divide by zero below.
        if (0 == normalTargetMult) { // zero-length segment
            return false;
        }

        // Position of the point's projection along the segment: 0 at the start, 1 at the end. For
        // a segment from (0°,0°) to (0°,1° longitude) and a point at 0.5° longitude, px = 3 600
        // 000, x = 1 800 000 and the ratio is 0.5, so it returns true. A 1% margin past each end
        // is also accepted, and the point's distance off the line is not checked.
        double normalInputDivide = (double) inputMult / normalTargetMult;
        if ((normalInputDivide < -0.01) || (normalInputDivide > 1.01)) {
            return false;
        }
        return true;
    }

    // buckets the difference between the match bearing and the sensor orientation
    private int getOrientationBucket(LocationMatch locationMatch) {
        int bucket;
        float referHeading = locationMatch.getOptAttrFloat("sensorOrientation", 0);
        // The difference is not wrapped around 360°, e.g. bearing 350 with sensor 10 gives 340 and
        // bucket 5, and bearing 100 with sensor 80 gives 20 and bucket 2.
        float error = locationMatch.getBearing() - referHeading;
        if (error >= 0 && error <= 15) {
            bucket = 1;
        } else if (error > 15 && error <= 30) {
            bucket = 2;
        } else if (error > 30 && error <= 60) {
            bucket = 3;
        } else if (error > 60 && error <= 90) {
            bucket = 4;
        } else if (error > 90) {
            bucket = 5;
        } else if (error >= -15 && error < 0) {
            bucket = -1;
        } else if (error >= -30 && error < -15) {
            bucket = -2;
        } else if (error >= -60 && error < -30) {
            bucket = -3;
        } else if (error >= -90 && error < -60) {
            bucket = -4;
        } else {
            bucket = -5;
        }
        return bucket;
    }

    private void flushOrientation(long curTime) {
        if (!orientationEnabled) {
            return;
        }
        // An empty buffer sends nothing and leaves lastSyncTime unchanged, so the window keeps
        // growing until an entry appears.
        if (orientationLog.length() > 0) {
            String oriString = orientationLog.toString();
            Bundle bundle = new Bundle();
            bundle.putLong("orientation_time", lastSyncTime / 1000);
            bundle.putString("orientation_data", oriString);
            sendExtraCommand("orientation_feedback", bundle);
            // Resetting after the send keeps each entry in exactly one flushed batch.
            resetOrientation(curTime);
            if (DEBUG) {
                ALLog.d(TAG, "output ori:" + oriString);
            }
        }

    }

    private void resetOrientation(long curTime) {
        if (!orientationEnabled) {
            return;
        }
        orientationLog.setLength(0);
        lastSyncTime = curTime;
    }

    /**
     * send an extra command to the system gps provider
     */
    private void sendExtraCommand(String command, Bundle data) {
        try {
            // Null until init enables feedback, so each command sent before that is dropped.
            if (locationManager != null) {
                locationManager.sendExtraCommand("gps", command, data);
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    public static ManuFeedbackPry getInstance() {
        return INSTANCE;
    }

    /**
     * The second argument is sent under "isLastBackground" exactly as the caller passes it;
     * nothing is sent outside navigation or with feedback off.
     */
    public void onNaviIdle(long elapsedTime, boolean curForeground) {
        if (!(feedbackEnabled && isNaviScene())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("durationMs", elapsedTime);
        bundle.putBoolean("isLastBackground", curForeground);
        sendExtraCommand("send_navi_idle", bundle);
        if (DEBUG) {
            ALLog.d(TAG, "发生休眠 持续时间：" + elapsedTime);
        }
    }

    /**
     * Inner class so it can reach the owner's pending-timeout flag and sender through the static
     * helpers at the end of the file.
     */
    public class TunnelTracker {

        private double endLon;
        private double endLat;
        private double startLon;
        private double startLat;
        private long tunnelInfoTime = 0;
        /**
         * True from the latest "tunnel_info" match until it goes stale, a navigation scene change
         * or a recovery report.
         */
        private boolean inTunnel;

        private TunnelTracker() {
        }

        public void reset() {
            inTunnel = false;
        }

        public void onTunnelMatch(LocationMatch locationMatch) {
            if (isDebug()) {
                ALLog.d(TAG, "get match:"
                        + (int) locationMatch.getLinkType() + ","
                        + locationMatch.getProvider() + ","
                        + locationMatch.getOptAttrString("tunnel_info", "-1"));
            }
            try {
                // "tunnel_info" is read as "startLat,startLon,endLat,endLon"; a short or
                // non-numeric value throws and is ignored, and fields already parsed before the
                // failure keep their new values.
                if (locationMatch.has("tunnel_info")) {
                    String info = locationMatch.getOptAttrString("tunnel_info", "");
                    String[] infos = info.split(",");
                    startLat = Double.parseDouble(infos[0]);
                    startLon = Double.parseDouble(infos[1]);
                    endLat = Double.parseDouble(infos[2]);
                    endLon = Double.parseDouble(infos[3]);
                    tunnelInfoTime = System.currentTimeMillis();
                    inTunnel = true;
                }
            } catch (Exception e) {
                //ignore
            }

            // While an outage is pending the tunnel flag is held, so the recovery can still
            // measure from the tunnel; otherwise it drops once 5 s pass without tunnel info on a
            // match whose link type is not 2.
            if (!isGnssTimeoutPending(ManuFeedbackPry.this)) {
                //not detected lost gps
                long curTime = System.currentTimeMillis();
                //5s not update tunnel info
                if (locationMatch.getLinkType() != 2 && (curTime - tunnelInfoTime) > 5 * 1000) {
                    inTunnel = false;
                }
            }
        }

        public void sendGpsRecover(AmapLocation location) {
            Bundle bundle = new Bundle();
            bundle.putDouble("recoverLat", location.getLatitude());
            bundle.putDouble("recoverLon", location.getLongitude());
            bundle.putDouble("recoverTime", location.getLocationUtcTime());
            //report the distance to the tunnel end when the fix lies off the tunnel segment
            if (inTunnel) {
                // The fix is converted to GCJ-02 before testing, so it is compared in the same
                // frame as the tunnel points; the returned array holds longitude at index 0 and
                // latitude at index 1.
                double[] offset = OffsetVersion3.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
                // A fix that still projects onto the tunnel segment gets no distance; only fixes
                // beyond its ends or off to the side get "disToTunnel".
                if (!isWithinTunnelLine(startLat, startLon, endLat, endLon,
                        offset[1], offset[0])) {
                    double distance = GeoUtils.distance(endLat, endLon, offset[1], offset[0]);
                    bundle.putDouble("disToTunnel", distance);
                }
            }
            sendEvent(ManuFeedbackPry.this, "send_gps_recover", bundle);
            if (isDebug()) {
                ALLog.d(TAG, "send_gps_recover：" + bundle.toString() + " has tunnel:" + inTunnel);
            }
            // Cleared after every recovery, so a tunnel is reported with at most one recovery.
            inTunnel = false;
        }

    }

    public static boolean isGnssTimeoutPending(ManuFeedbackPry manuFeedbackPry) {
        return manuFeedbackPry.gnssTimeoutPending;
    }

    /**
     * Overwrites the time the passive listener records, so the next timeout report's "sysdiff" is
     * measured from the given value; the argument is returned unchanged.
     */
    public static long setLastLocationTime(ManuFeedbackPry manuFeedbackPry, long time) {
        manuFeedbackPry.lastGnssTime = time;
        return time;
    }

    public static void sendEvent(ManuFeedbackPry manuFeedbackPry, String command, Bundle bundle) {
        manuFeedbackPry.sendExtraCommand(command, bundle);
    }
}
