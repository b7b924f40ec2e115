/*
 * Rebuilds a recorded positioning session from a SQLite replay database into one list of
 * timestamped records for playback. loadAllRecords first buffers three kinds of side data, indoor
 * POI rows, parking rows and GNSS speed rows, into the instance lists. It then turns each row of
 * the GPS table into a LocationRecord and attaches the first matching buffered side record,
 * removing it from its list. The satellite, NMEA, sensor, status, Bluetooth and GSI tables follow,
 * each read in local_ticktime order and appended table by table. The database field must be set
 * before any load method runs, and the three side lists are shared state that each full load
 * rebuilds.
 */
package com.amap.api.services.network;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CoordUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ParkingInfo;
import unnamed.ParkingSpot;
import unnamed.ParkingSpotDetail;

/**
 * Holds the open replay database and the side-data buffers between calls, so one instance should
 * not run two loads at once: each load clears and consumes the same three lists.
 */
public final class ReplayDBManager {
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_LOCAL_TIME = "local_ticktime";
    private static final String KEY_POS = "pos";
    private static final String KEY_TYPE = "type";
    /**
     * Each TABLE_ constant is a table name in the replay database and is passed to String.format
     * into the same "select * from %s order by local_ticktime" query. TABLE_A3D is also used for
     * the acceleration query, though its SensorRecord is tagged with the literal "A3D".
     */
    private static final String TABLE_A3D = "A3D";
    private static final String TABLE_APR = "APR";
    private static final String TABLE_BLT = "BLT";
    private static final String TABLE_CPS = "CPS";
    private static final String TABLE_DIN = "DIN";
    private static final String TABLE_GPS = "GPS";
    private static final String TABLE_GSV = "GSV";
    private static final String TABLE_GYR = "GYR";
    private static final String TABLE_LIT = "LIT";
    private static final String TABLE_MGC = "MGC";
    private static final String TABLE_NMA = "NMA";
    private static final String TABLE_NPO = "NPO";
    private static final String TABLE_OHR = "OHR";
    private static final String TABLE_ORT = "ORT";
    private static final String TABLE_SAT = "SAT";
    private static final String TABLE_SGA = "SGA";
    /**
     * The status table's name is "SH", not the constant's own name, so queries and SensorRecord
     * tags must use the value.
     */
    private static final String TABLE_STATUS = "SH";
    /**
     * Replay source that every load method queries; loadAllRecords throws a RuntimeException while
     * it is null, but the other load methods do not check it themselves.
     */
    public SQLiteDatabase database;
    /**
     * Shared slot for a single instance, declared volatile so a write from one thread is seen by
     * others.
     */
    public static volatile ReplayDBManager instance = null;
    /**
     * IndoorPoiRecord buffer from the DIN table; GPS rows with sourceType 1 and an indoor sub
     * source type remove entries from it as they match, so after a load it holds only unmatched
     * rows.
     */
    public final ArrayList indoorPois = new ArrayList();
    /**
     * ParkingRecord buffer from the NPO table, filled by loadParkingRecords; non-indoor network
     * fixes remove the entry they match.
     */
    public final ArrayList parkingRecords = new ArrayList();
    /**
     * GnssSpeedRecord buffer from the SGA table; agnss fixes (sourceType 2) remove the entry they
     * match.
     */
    public final ArrayList gnssSpeedRecords = new ArrayList();

    /**
     * Appends one BluetoothRecord per BLT row to the given list, with one BluetoothDevice per
     * element of the row's parallel array columns. Any exception, including a missing table or
     * column, is swallowed and ends the read, keeping the records already appended.
     */
    public final void loadBluetoothRecords(ArrayList list) {
        Cursor cursor = null;
        try {
            // Each array column is a string that StringArrayUtils splits into a typed array, and
            // element i of every array describes the same device.
            cursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_BLT), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long localTickTime = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                    long sourceTickTime = cursor.getLong(cursor.getColumnIndexOrThrow("source_ticktime"));
                    String nameText = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    String typeText = cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE));
                    String idText = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String rssiText = cursor.getString(cursor.getColumnIndexOrThrow("rssi"));
                    String connectedText = cursor.getString(cursor.getColumnIndexOrThrow("is_connected"));
                    String pairText = cursor.getString(cursor.getColumnIndexOrThrow("has_pair"));
                    String utcTimeText = cursor.getString(cursor.getColumnIndexOrThrow("utc_time"));
                    // The names array sets the device count; the other arrays are indexed with the
                    // same i, so a shorter array throws, and the catch below then stops all
                    // remaining rows.
                    String[] names = StringArrayUtils.parseStringArray(nameText);
                    int[] types = StringArrayUtils.parseIntArray(typeText);
                    long[] ids = StringArrayUtils.parseLongArray(idText);
                    int[] rssis = StringArrayUtils.parseIntArray(rssiText);
                    boolean[] connectedFlags = StringArrayUtils.parseBooleanArray(connectedText);
                    boolean[] pairFlags = StringArrayUtils.parseBooleanArray(pairText);
                    long[] utcTimes = StringArrayUtils.parseLongArray(utcTimeText);
                    long[] tickTimes = StringArrayUtils.parseLongArray(cursor.getString(cursor.getColumnIndexOrThrow("tick_time")));
                    // Built for every row, but kept only when the row lists at least one device
                    // name.
                    BluetoothRecord bluetoothRecord = new BluetoothRecord(sourceTickTime, localTickTime);
                    if (names != null && names.length > 0) {
                        for (int i = 0; i < names.length; i++) {
                            BluetoothDevice bluetoothDevice = new BluetoothDevice();
                            bluetoothDevice.name = names[i];
                            bluetoothDevice.type = types[i];
                            bluetoothDevice.id = ids[i];
                            bluetoothDevice.rssi = rssis[i];
                            bluetoothDevice.connected = connectedFlags[i];
                            bluetoothDevice.hasPair = pairFlags[i];
                            // the utc time is read but not kept on the device
                            long utcTime = utcTimes[i];
                            bluetoothDevice.tickTime = tickTimes[i];
                            bluetoothRecord.devices.add(bluetoothDevice);
                        }
                        // Rows whose name column parses to null or to an empty array add no
                        // record.
                        list.add(bluetoothRecord);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed even when a
            // row fails mid-read.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads every replay table into one list and returns it. The list is grouped by table, GPS,
     * GSV, SAT, NMA, CPS, APR, GYR, A3D, MGC, ORT, LIT, OHR, SH, BLT and then GSI, and is ordered
     * by local_ticktime within each group only, not across the whole list. Only the SH, BLT and
     * GSI reads catch their own exceptions; a missing column elsewhere makes getColumnIndexOrThrow
     * throw out of the method.
     */
    public final ArrayList loadAllRecords() {
        if (this.database == null) {
            throw new RuntimeException("ReplayDBManager not init");
        }
        // Result list; the DIN, NPO and SGA rows go to the instance buffers instead and only reach
        // callers by being merged into location records.
        ArrayList arrayList = new ArrayList();
        // Cleared first so that rows left unmatched by an earlier call cannot attach to this
        // call's locations.
        this.indoorPois.clear();
        Cursor indoorCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_DIN), null);
        if (indoorCursor != null && indoorCursor.moveToFirst()) {
            do {
                long localTickTime = indoorCursor.getLong(indoorCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = indoorCursor.getLong(indoorCursor.getColumnIndexOrThrow("source_ticktime"));
                // pos holds integer coordinates as text, longitude first and then latitude.
                int[] position = StringArrayUtils.parseIntArray(indoorCursor.getString(indoorCursor.getColumnIndexOrThrow(KEY_POS)));
                double longitude = 0.0d;
                double latitude = 0.0d;
                // A missing position, or one with fewer than two values, leaves the record at 0.0,
                // 0.0 instead of failing the row.
                if (position != null && position.length >= 2) {
                    // Dividing by one million turns the stored integer into degrees, e.g.
                    // 116397000 becomes 116.397.
                    longitude = position[0] / 1000000.0d;
                    latitude = position[1] / 1000000.0d;
                }
                int floor = indoorCursor.getInt(indoorCursor.getColumnIndexOrThrow("floor"));
                String poiId = indoorCursor.getString(indoorCursor.getColumnIndexOrThrow("poi"));
                IndoorPoiRecord indoorPoiRecord = new IndoorPoiRecord(sourceTickTime, localTickTime);
                indoorPoiRecord.sourceTickTime = sourceTickTime;
                indoorPoiRecord.latitude = latitude;
                indoorPoiRecord.longitude = longitude;
                indoorPoiRecord.floor = floor;
                indoorPoiRecord.poiId = poiId;
                this.indoorPois.add(indoorPoiRecord);
            } while (indoorCursor.moveToNext());
        }
        if (indoorCursor != null) {
            indoorCursor.close();
        }
        // Must run before the GPS loop below, which matches network fixes against parkingRecords.
        loadParkingRecords();
        // Cleared for the same reason as indoorPois: matches must only come from this load's SGA
        // rows.
        this.gnssSpeedRecords.clear();
        Cursor gnssSpeedCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_SGA), null);
        if (gnssSpeedCursor != null && gnssSpeedCursor.moveToFirst()) {
            do {
                long localTickTime = gnssSpeedCursor.getLong(gnssSpeedCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                // source_ticktime is read with getLong here, as the GPS table reads it. The two
                // values are compared by the /10 matching below.
                long sourceTickTime = gnssSpeedCursor.getLong(gnssSpeedCursor.getColumnIndexOrThrow("source_ticktime"));
                int totalSatNum = gnssSpeedCursor.getInt(gnssSpeedCursor.getColumnIndexOrThrow("total_sat_num"));
                int validSatNumSpeed = gnssSpeedCursor.getInt(gnssSpeedCursor.getColumnIndexOrThrow("valid_sat_num_speed"));
                double gpsSpeedAcc = gnssSpeedCursor.getInt(gnssSpeedCursor.getColumnIndexOrThrow("gps_speed_acc"));
                int softGnssType = gnssSpeedCursor.getInt(gnssSpeedCursor.getColumnIndexOrThrow("soft_gnss_type"));
                GnssSpeedRecord gnssSpeedRecord = new GnssSpeedRecord(sourceTickTime, localTickTime);
                gnssSpeedRecord.sourceTickTime = sourceTickTime;
                gnssSpeedRecord.satelliteNum = (short) totalSatNum;
                gnssSpeedRecord.validSatNumSpeed = (short) validSatNumSpeed;
                gnssSpeedRecord.gpsSpeedAcc = gpsSpeedAcc;
                gnssSpeedRecord.softGnssType = (short) softGnssType;
                this.gnssSpeedRecords.add(gnssSpeedRecord);
            } while (gnssSpeedCursor.moveToNext());
        }
        if (gnssSpeedCursor != null) {
            gnssSpeedCursor.close();
        }
        // Builds the location records. Each row becomes an AmapLocation chosen by source_type and
        // is enriched from the side buffers filled above, so this query has to come after the DIN,
        // NPO and SGA reads.
        Cursor gpsCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_GPS), null);
        if (gpsCursor != null && gpsCursor.moveToFirst()) {
            do {
                long localTickTime = gpsCursor.getLong(gpsCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = gpsCursor.getLong(gpsCursor.getColumnIndexOrThrow("source_ticktime"));
                // The utc_time value is discarded, but getColumnIndexOrThrow still requires the
                // column to exist or the whole load throws.
                gpsCursor.getLong(gpsCursor.getColumnIndexOrThrow("utc_time"));
                int sourceType = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("source_type"));
                int subSourceType = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("sub_source_type"));
                int coordSystem = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("coor_sys"));
                // raw_pos is decoded like pos in DIN: index 0 is longitude and index 1 latitude,
                // both divided by one million.
                int[] rawPosition = StringArrayUtils.parseIntArray(gpsCursor.getString(gpsCursor.getColumnIndexOrThrow("raw_pos")));
                double latitude = rawPosition[1] / 1000000.0d;
                double longitude = rawPosition[0] / 1000000.0d;
                float bearing = gpsCursor.getFloat(gpsCursor.getColumnIndexOrThrow("azi"));
                float speed = gpsCursor.getFloat(gpsCursor.getColumnIndexOrThrow("spd"));
                double altitude = gpsCursor.getDouble(gpsCursor.getColumnIndexOrThrow("alt"));
                float accuracy = gpsCursor.getFloat(gpsCursor.getColumnIndexOrThrow("acc"));
                float verticalAccuracy = gpsCursor.getFloat(gpsCursor.getColumnIndexOrThrow("pos_vertical_acc"));
                int satelliteCount = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("satellite_num"));
                int precisionPosition = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("is_precision_position"));
                float speedAccuracy = gpsCursor.getFloat(gpsCursor.getColumnIndexOrThrow("spd_acc"));
                float bearingAccuracy = gpsCursor.getFloat(gpsCursor.getColumnIndexOrThrow("course_acc"));
                int scene = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("scene"));
                int sceneConfidence = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("scene_confidence"));
                long utcTickTime = gpsCursor.getLong(gpsCursor.getColumnIndexOrThrow("utc_ticktime"));
                int iod = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("iod"));
                int iodConfidence = gpsCursor.getInt(gpsCursor.getColumnIndexOrThrow("iod_confidence"));
                // Starts with no location; rows whose source type matches no branch below keep it
                // null and are left out of the result.
                LocationRecord locationRecord = new LocationRecord(sourceTickTime, localTickTime);
                locationRecord.location = null;
                // The provider string passed to AmapLocation is picked from source_type: 0, 14 and
                // 15 give "gps", 1 gives "indoor" or "network" depending on the sub source type,
                // and 2 gives "agnss".
                if (sourceType == 0 || sourceType == 14 || sourceType == 15) {
                    locationRecord.location = new AmapLocation("gps", sourceType, subSourceType);
                } else if (sourceType == 1) {
                    // This set of sub source types must stay identical to the one in the matching
                    // step below, otherwise indoor locations would look for parking data or
                    // network locations for indoor POIs.
                    if (subSourceType == -8 || subSourceType == -6 || subSourceType == -9 || subSourceType == -10 || subSourceType == 50) {
                        locationRecord.location = new AmapLocation("indoor", sourceType, subSourceType);
                    } else {
                        locationRecord.location = new AmapLocation("network", sourceType, subSourceType);
                    }
                } else if (sourceType == 2) {
                    locationRecord.location = new AmapLocation("agnss", sourceType, subSourceType);
                } else {
                    // Unknown source types are only logged and flushed; the row is dropped because
                    // its location stays null.
                    ALLog.w("ReplayDBManager", StringUtils.appendInt("unknow source_type:", sourceType));
                    LogHelper.flush();
                }
                if (locationRecord.location != null) {
                    // The stored tick time is multiplied by 1,000,000, e.g. 1234 becomes
                    // 1,234,000,000, while the UTC time below is passed through unchanged.
                    locationRecord.location.setLocationTickTime(sourceTickTime * 1000000);
                    locationRecord.location.setLocationUtcTime(utcTickTime);
                    // dim is true for every precision flag other than 1, so 0 and any other value
                    // both mark the fix as dim.
                    locationRecord.location.setDim(precisionPosition != 1);
                    // Coordinate system 1 means the stored position goes through
                    // CoordUtils.Gcj02Towgx84 before being set; the original values are kept under
                    // gcjlat and gcjlng with hasgcj set to true. Any other value stores the
                    // position as read.
                    if (coordSystem == 1) {
                        double[] wgsLatitude = new double[1];
                        double[] wgsLongitude = new double[1];
                        // The converter writes its results into the one-element arrays rather than
                        // returning them.
                        CoordUtils.Gcj02Towgx84(latitude, longitude, wgsLatitude, wgsLongitude);
                        double convertedLatitude = wgsLatitude[0];
                        double convertedLongitude = wgsLongitude[0];
                        locationRecord.location.setLatitude(convertedLatitude);
                        locationRecord.location.setLongitude(convertedLongitude);
                        locationRecord.location.putOptAttr("hasgcj", Boolean.TRUE);
                        locationRecord.location.putOptAttr("gcjlat", latitude);
                        locationRecord.location.putOptAttr("gcjlng", longitude);
                    } else {
                        locationRecord.location.setLatitude(latitude);
                        locationRecord.location.setLongitude(longitude);
                    }
                    locationRecord.location.setBearing(bearing);
                    // Dividing by 3.6 converts km/h to m/s, e.g. 36 becomes 10; speed accuracy is
                    // converted the same way.
                    locationRecord.location.setSpeed(speed / 3.6f);
                    locationRecord.location.setSpeedAccuracyMetersPerSecond(speedAccuracy / 3.6f);
                    locationRecord.location.setAltitude(altitude);
                    locationRecord.location.setAccuracy(accuracy);
                    locationRecord.location.setVerticalAccuracyMeters(verticalAccuracy);
                    // For agnss fixes this attribute can be overwritten below by the satellite
                    // count of the matching SGA record.
                    locationRecord.location.putOptAttr("satelliteCount", satelliteCount);
                    locationRecord.location.setBearingAccuracyDegrees(bearingAccuracy);
                    locationRecord.location.putOptAttr("scence", scene);
                    locationRecord.location.putOptAttr("confidence", sceneConfidence);
                    locationRecord.location.setIod(iod);
                    locationRecord.location.setIodConfidence(iodConfidence);
                    // attach the first matching side record and consume it
                    if (sourceType == 1) {
                        if (subSourceType == -8 || subSourceType == -6 || subSourceType == -9 || subSourceType == -10 || subSourceType == 50) {
                            // Only the first indoor POI that matches is used, and it is removed so
                            // that a later location with the same time cannot reuse it.
                            Iterator indoorIterator = this.indoorPois.iterator();
                            while (true) {
                                if (indoorIterator.hasNext()) {
                                    ReplayRecord replayRecord = (ReplayRecord) indoorIterator.next();
                                    IndoorPoiRecord indoorPoiRecord = (IndoorPoiRecord) replayRecord;
                                    // The indoor record's source tick time is compared for exact
                                    // equality with the location's UTC time, which was set from
                                    // utc_ticktime above, not with the GPS row's source tick time.
                                    if (indoorPoiRecord.sourceTickTime == locationRecord.location.getLocationUtcTime()) {
                                        locationRecord.location.setPoiid(indoorPoiRecord.poiId);
                                        locationRecord.location.setFloor(indoorPoiRecord.floor);
                                        // These GCJ attributes replace any set by the coordinate
                                        // conversion above, so indoor fixes end up with the POI's
                                        // position under gcjlat and gcjlng.
                                        locationRecord.location.putOptAttr("hasgcj", Boolean.TRUE);
                                        locationRecord.location.putOptAttr("gcjlat", indoorPoiRecord.latitude);
                                        locationRecord.location.putOptAttr("gcjlng", indoorPoiRecord.longitude);
                                        // Removing from the list and then breaking at once keeps
                                        // the iterator from being advanced after the change, which
                                        // would otherwise throw ConcurrentModificationException.
                                        this.indoorPois.remove(replayRecord);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // Non-indoor network fixes take parking data and semantics from the
                            // first NPO record whose tick time falls in the same ten-unit bucket.
                            Iterator parkingIterator = this.parkingRecords.iterator();
                            while (true) {
                                if (parkingIterator.hasNext()) {
                                    ReplayRecord replayRecord = (ReplayRecord) parkingIterator.next();
                                    ParkingRecord parkingRecord = (ParkingRecord) replayRecord;
                                    // Integer division by 10 groups tick times into buckets: 12345
                                    // and 12349 both give 1234 and match, while 12349 and 12350
                                    // give 1234 and 1235 and do not. Times that are close but
                                    // straddle a bucket edge never match.
                                    if (parkingRecord.sourceTickTime / 10 == sourceTickTime / 10) {
                                        byte[] parkInfo = parkingRecord.parkInfo;
                                        if (parkInfo != null) {
                                            locationRecord.location.putOptAttr("parkInfo", parkInfo);
                                        }
                                        // An empty or null semantic leaves the location's
                                        // semantics untouched, while parkInfo is attached whenever
                                        // it was built.
                                        if (!TextUtils.isEmpty(parkingRecord.semantic)) {
                                            locationRecord.location.setSemantics(parkingRecord.semantic);
                                        }
                                        // The matched record is consumed even if it carried
                                        // neither parkInfo nor a semantic, so it cannot fill a
                                        // later location.
                                        this.parkingRecords.remove(replayRecord);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    } else if (sourceType == 2) {
                        // agnss fixes copy the satellite and speed fields from the first SGA
                        // record in the same ten-unit tick bucket, using the same /10 rule as the
                        // parking match.
                        Iterator gnssIterator = this.gnssSpeedRecords.iterator();
                        while (true) {
                            if (gnssIterator.hasNext()) {
                                ReplayRecord replayRecord = (ReplayRecord) gnssIterator.next();
                                GnssSpeedRecord gnssSpeedRecord = (GnssSpeedRecord) replayRecord;
                                if (gnssSpeedRecord.sourceTickTime / 10 == sourceTickTime / 10) {
                                    // The SGA satellite count, stored as a short, replaces the
                                    // integer value put under this key from the GPS row.
                                    locationRecord.location.putOptAttr("satelliteCount", gnssSpeedRecord.satelliteNum);
                                    locationRecord.location.putOptAttr("satunms", gnssSpeedRecord.validSatNumSpeed);
                                    locationRecord.location.putOptAttr("chipSpeedConfidence", gnssSpeedRecord.gpsSpeedAcc);
                                    locationRecord.location.putOptAttr("softGnssType", gnssSpeedRecord.softGnssType);
                                    this.gnssSpeedRecords.remove(replayRecord);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Only rows with a non-null location reach this point, whether or not any side
                    // record matched.
                    arrayList.add(locationRecord);
                }
            } while (gpsCursor.moveToNext());
        }
        if (gpsCursor != null) {
            gpsCursor.close();
        }
        // Satellite view rows are copied as read; prn, elevation, azimuth and snr stay unparsed
        // strings for the consumer to split.
        Cursor satelliteViewCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_GSV), null);
        if (satelliteViewCursor != null && satelliteViewCursor.moveToFirst()) {
            do {
                long localTickTime = satelliteViewCursor.getLong(satelliteViewCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = satelliteViewCursor.getLong(satelliteViewCursor.getColumnIndexOrThrow("source_ticktime"));
                int satelliteNum = satelliteViewCursor.getInt(satelliteViewCursor.getColumnIndexOrThrow("satellite_num"));
                int sysType = satelliteViewCursor.getInt(satelliteViewCursor.getColumnIndexOrThrow("sys_type"));
                // These columns are read as strings and stored unchanged.
                String prn = satelliteViewCursor.getString(satelliteViewCursor.getColumnIndexOrThrow("prn"));
                String elevation = satelliteViewCursor.getString(satelliteViewCursor.getColumnIndexOrThrow("elevation"));
                String azimuth = satelliteViewCursor.getString(satelliteViewCursor.getColumnIndexOrThrow("azimuth"));
                String snr = satelliteViewCursor.getString(satelliteViewCursor.getColumnIndexOrThrow("snr"));
                SatelliteViewRecord satelliteViewRecord = new SatelliteViewRecord(sourceTickTime, localTickTime);
                satelliteViewRecord.satelliteNum = satelliteNum;
                satelliteViewRecord.sysType = sysType;
                satelliteViewRecord.prn = prn;
                satelliteViewRecord.elevation = elevation;
                satelliteViewRecord.azimuth = azimuth;
                satelliteViewRecord.snr = snr;
                arrayList.add(satelliteViewRecord);
            } while (satelliteViewCursor.moveToNext());
        }
        if (satelliteViewCursor != null) {
            satelliteViewCursor.close();
        }
        // Each satellite row is stored with its per-satellite columns as raw strings, including
        // the flags and carrier frequency.
        Cursor satelliteCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_SAT), null);
        if (satelliteCursor != null && satelliteCursor.moveToFirst()) {
            do {
                long localTickTime = satelliteCursor.getLong(satelliteCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = satelliteCursor.getLong(satelliteCursor.getColumnIndexOrThrow("source_ticktime"));
                String svid = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("svid"));
                String usedInFix = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("usedInFix"));
                String snr = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("snr"));
                String elevation = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("elevation"));
                String azimuth = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("azimuth"));
                String systemType = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("systemType"));
                String hasEphemeris = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("hasEphemeris"));
                String hasAlmanac = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("hasAlmanac"));
                String hasCarrierFrequencyHz = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("hasCarrierFrequencyHz"));
                String carrierFrequencyHz = satelliteCursor.getString(satelliteCursor.getColumnIndexOrThrow("carrierFrequencyHz"));
                SatelliteRecord satelliteRecord = new SatelliteRecord(sourceTickTime, localTickTime);
                satelliteRecord.svid = svid;
                satelliteRecord.usedInFix = usedInFix;
                satelliteRecord.snr = snr;
                satelliteRecord.elevation = elevation;
                satelliteRecord.azimuth = azimuth;
                satelliteRecord.systemType = systemType;
                satelliteRecord.hasEphemeris = hasEphemeris;
                satelliteRecord.hasAlmanac = hasAlmanac;
                satelliteRecord.hasCarrierFrequencyHz = hasCarrierFrequencyHz;
                satelliteRecord.carrierFrequencyHz = carrierFrequencyHz;
                arrayList.add(satelliteRecord);
            } while (satelliteCursor.moveToNext());
        }
        if (satelliteCursor != null) {
            satelliteCursor.close();
        }
        // Each NMEA row keeps its sentence text unchanged with the two tick times.
        Cursor nmeaCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_NMA), null);
        if (nmeaCursor != null && nmeaCursor.moveToFirst()) {
            do {
                long localTickTime = nmeaCursor.getLong(nmeaCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = nmeaCursor.getLong(nmeaCursor.getColumnIndexOrThrow("source_ticktime"));
                String nmea = nmeaCursor.getString(nmeaCursor.getColumnIndexOrThrow("nmea"));
                NmeaRecord nmeaRecord = new NmeaRecord(sourceTickTime, localTickTime);
                nmeaRecord.nmea = nmea;
                arrayList.add(nmeaRecord);
            } while (nmeaCursor.moveToNext());
        }
        if (nmeaCursor != null) {
            nmeaCursor.close();
        }
        // Sensor tables all produce SensorRecord objects tagged with their table name and hold
        // their readings in the values array at fixed positions. Compass rows put the azimuth at
        // index 0.
        Cursor compassCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_CPS), null);
        if (compassCursor != null && compassCursor.moveToFirst()) {
            do {
                long localTickTime = compassCursor.getLong(compassCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = compassCursor.getLong(compassCursor.getColumnIndexOrThrow("source_ticktime"));
                double azimuth = compassCursor.getDouble(compassCursor.getColumnIndexOrThrow("azi"));
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_CPS);
                sensorRecord.values[0] = azimuth;
                arrayList.add(sensorRecord);
            } while (compassCursor.moveToNext());
        }
        if (compassCursor != null) {
            compassCursor.close();
        }
        // Pressure rows put the hPa reading at index 0.
        Cursor pressureCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_APR), null);
        if (pressureCursor != null && pressureCursor.moveToFirst()) {
            do {
                long localTickTime = pressureCursor.getLong(pressureCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = pressureCursor.getLong(pressureCursor.getColumnIndexOrThrow("source_ticktime"));
                double hpa = pressureCursor.getDouble(pressureCursor.getColumnIndexOrThrow("hpa"));
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_APR);
                sensorRecord.values[0] = hpa;
                arrayList.add(sensorRecord);
            } while (pressureCursor.moveToNext());
        }
        if (pressureCursor != null) {
            pressureCursor.close();
        }
        // Gyroscope rows use index 0 for axis, 1 for interval, 2 for temperature, 3 to 5 for the
        // gyro triple and 6 to 8 for the origin gyro triple.
        Cursor gyroCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_GYR), null);
        if (gyroCursor != null && gyroCursor.moveToFirst()) {
            do {
                long localTickTime = gyroCursor.getLong(gyroCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = gyroCursor.getLong(gyroCursor.getColumnIndexOrThrow("source_ticktime"));
                int axis = gyroCursor.getInt(gyroCursor.getColumnIndexOrThrow("axis"));
                int interval = gyroCursor.getInt(gyroCursor.getColumnIndexOrThrow("interval"));
                float temperature = gyroCursor.getFloat(gyroCursor.getColumnIndexOrThrow("temperature"));
                String gyroText = gyroCursor.getString(gyroCursor.getColumnIndexOrThrow("gyro"));
                String originGyroText = gyroCursor.getString(gyroCursor.getColumnIndexOrThrow("origin_gyro"));
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_GYR);
                sensorRecord.values[0] = axis;
                sensorRecord.values[1] = interval;
                sensorRecord.values[2] = temperature;
                // A triple that is missing or has fewer than three values leaves its slots at
                // whatever SensorRecord starts them with; extra values beyond three are ignored.
                double[] gyro = StringArrayUtils.parseDoubleArray(gyroText);
                if (gyro != null && gyro.length >= 3) {
                    // Each double is narrowed to float before being stored.
                    sensorRecord.values[3] = Double.valueOf(gyro[0]).floatValue();
                    sensorRecord.values[4] = Double.valueOf(gyro[1]).floatValue();
                    sensorRecord.values[5] = Double.valueOf(gyro[2]).floatValue();
                }
                // The origin triple is checked on its own, so a row can carry the processed triple
                // without the origin one, or the reverse.
                double[] originGyro = StringArrayUtils.parseDoubleArray(originGyroText);
                if (originGyro != null && originGyro.length >= 3) {
                    sensorRecord.values[6] = Double.valueOf(originGyro[0]).floatValue();
                    sensorRecord.values[7] = Double.valueOf(originGyro[1]).floatValue();
                    sensorRecord.values[8] = Double.valueOf(originGyro[2]).floatValue();
                }
                arrayList.add(sensorRecord);
            } while (gyroCursor.moveToNext());
        }
        if (gyroCursor != null) {
            gyroCursor.close();
        }
        // Acceleration rows use index 0 for axis, 1 for interval, 2 to 4 for the acceleration
        // triple and 5 to 7 for the origin triple.
        Cursor accelerationCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_A3D), null);
        if (accelerationCursor != null && accelerationCursor.moveToFirst()) {
            do {
                long localTickTime = accelerationCursor.getLong(accelerationCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = accelerationCursor.getLong(accelerationCursor.getColumnIndexOrThrow("source_ticktime"));
                int axis = accelerationCursor.getInt(accelerationCursor.getColumnIndexOrThrow("axis"));
                int interval = accelerationCursor.getInt(accelerationCursor.getColumnIndexOrThrow("interval"));
                String accelerationText = accelerationCursor.getString(accelerationCursor.getColumnIndexOrThrow("acceleration"));
                String originAccelerationText = accelerationCursor.getString(accelerationCursor.getColumnIndexOrThrow("origin_acceleration"));
                // Tagged with the literal "A3D", which has the same value as TABLE_A3D used in the
                // query.
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, "A3D");
                sensorRecord.values[0] = axis;
                sensorRecord.values[1] = interval;
                double[] acceleration = StringArrayUtils.parseDoubleArray(accelerationText);
                if (acceleration != null && acceleration.length >= 3) {
                    sensorRecord.values[2] = Double.valueOf(acceleration[0]).floatValue();
                    sensorRecord.values[3] = Double.valueOf(acceleration[1]).floatValue();
                    sensorRecord.values[4] = Double.valueOf(acceleration[2]).floatValue();
                }
                // The origin triple is parsed as floats and stored directly, without the
                // double-to-float step used for the processed triple.
                float[] originAcceleration = StringArrayUtils.parseFloatArray(originAccelerationText);
                if (originAcceleration != null && originAcceleration.length >= 3) {
                    sensorRecord.values[5] = originAcceleration[0];
                    sensorRecord.values[6] = originAcceleration[1];
                    sensorRecord.values[7] = originAcceleration[2];
                }
                arrayList.add(sensorRecord);
            } while (accelerationCursor.moveToNext());
        }
        if (accelerationCursor != null) {
            accelerationCursor.close();
        }
        // Magnetometer rows use the acceleration layout: axis, interval, the magnetic triple at 2
        // to 4 and the origin triple at 5 to 7.
        Cursor magneticCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_MGC), null);
        if (magneticCursor != null && magneticCursor.moveToFirst()) {
            do {
                long localTickTime = magneticCursor.getLong(magneticCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = magneticCursor.getLong(magneticCursor.getColumnIndexOrThrow("source_ticktime"));
                int axis = magneticCursor.getInt(magneticCursor.getColumnIndexOrThrow("axis"));
                int interval = magneticCursor.getInt(magneticCursor.getColumnIndexOrThrow("interval"));
                String magneticText = magneticCursor.getString(magneticCursor.getColumnIndexOrThrow("magnetic"));
                // Defaults to an empty string so that the row can still be stored when the
                // origin_magnetic column is missing.
                String originMagneticText = "";
                try {
                    // Only this column read is guarded: a missing origin_magnetic is logged and
                    // the row continues, while any other missing column still throws out of
                    // loadAllRecords.
                    originMagneticText = magneticCursor.getString(magneticCursor.getColumnIndexOrThrow("origin_magnetic"));
                } catch (Exception e) {
                    ALLog.e("parseMGCSensor", e);
                    LogHelper.flush();
                }
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_MGC);
                sensorRecord.values[0] = axis;
                sensorRecord.values[1] = interval;
                // The origin triple is parsed only when the magnetic text parses to a non-null
                // array; otherwise both triples are skipped and only axis and interval are set.
                double[] magnetic = StringArrayUtils.parseDoubleArray(magneticText);
                if (magnetic != null) {
                    if (magnetic.length >= 3) {
                        sensorRecord.values[2] = Double.valueOf(magnetic[0]).floatValue();
                        sensorRecord.values[3] = Double.valueOf(magnetic[1]).floatValue();
                        sensorRecord.values[4] = Double.valueOf(magnetic[2]).floatValue();
                    }
                    float[] originMagnetic = StringArrayUtils.parseFloatArray(originMagneticText);
                    if (originMagnetic != null && originMagnetic.length >= 3) {
                        sensorRecord.values[5] = originMagnetic[0];
                        sensorRecord.values[6] = originMagnetic[1];
                        sensorRecord.values[7] = originMagnetic[2];
                    }
                }
                arrayList.add(sensorRecord);
            } while (magneticCursor.moveToNext());
        }
        if (magneticCursor != null) {
            magneticCursor.close();
        }
        // Orientation rows hold axis and interval at 0 and 1 and the orientation triple at 2 to 4,
        // with no origin data.
        Cursor orientationCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_ORT), null);
        if (orientationCursor != null && orientationCursor.moveToFirst()) {
            do {
                long localTickTime = orientationCursor.getLong(orientationCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = orientationCursor.getLong(orientationCursor.getColumnIndexOrThrow("source_ticktime"));
                int axis = orientationCursor.getInt(orientationCursor.getColumnIndexOrThrow("axis"));
                int interval = orientationCursor.getInt(orientationCursor.getColumnIndexOrThrow("interval"));
                String orientationText = orientationCursor.getString(orientationCursor.getColumnIndexOrThrow("orientation"));
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_ORT);
                sensorRecord.values[0] = axis;
                sensorRecord.values[1] = interval;
                double[] orientation = StringArrayUtils.parseDoubleArray(orientationText);
                if (orientation != null && orientation.length >= 3) {
                    sensorRecord.values[2] = Double.valueOf(orientation[0]).floatValue();
                    sensorRecord.values[3] = Double.valueOf(orientation[1]).floatValue();
                    sensorRecord.values[4] = Double.valueOf(orientation[2]).floatValue();
                }
                arrayList.add(sensorRecord);
            } while (orientationCursor.moveToNext());
        }
        if (orientationCursor != null) {
            orientationCursor.close();
        }
        // Light rows store the light value at index 0 and the interval at index 1.
        Cursor lightCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_LIT), null);
        if (lightCursor != null && lightCursor.moveToFirst()) {
            do {
                long localTickTime = lightCursor.getLong(lightCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = lightCursor.getLong(lightCursor.getColumnIndexOrThrow("source_ticktime"));
                int lightValue = lightCursor.getInt(lightCursor.getColumnIndexOrThrow("light_value"));
                int interval = lightCursor.getInt(lightCursor.getColumnIndexOrThrow("interval"));
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_LIT);
                sensorRecord.values[0] = lightValue;
                sensorRecord.values[1] = interval;
                arrayList.add(sensorRecord);
            } while (lightCursor.moveToNext());
        }
        if (lightCursor != null) {
            lightCursor.close();
        }
        // Overhead rows store the state at index 0 and its confidence at index 1.
        Cursor overheadCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_OHR), null);
        if (overheadCursor != null && overheadCursor.moveToFirst()) {
            do {
                long localTickTime = overheadCursor.getLong(overheadCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                long sourceTickTime = overheadCursor.getLong(overheadCursor.getColumnIndexOrThrow("source_ticktime"));
                int overheadState = overheadCursor.getInt(overheadCursor.getColumnIndexOrThrow("overhead_state"));
                int confidence = overheadCursor.getInt(overheadCursor.getColumnIndexOrThrow("confidence"));
                SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, TABLE_OHR);
                sensorRecord.values[0] = overheadState;
                sensorRecord.values[1] = confidence;
                arrayList.add(sensorRecord);
            } while (overheadCursor.moveToNext());
        }
        if (overheadCursor != null) {
            overheadCursor.close();
        }
        // Declared outside the try so the finally block can close it; unlike the sensor tables
        // above, a missing SH table or column here is swallowed and keeps the records already
        // added.
        Cursor statusCursor = null;
        try {
            // Each status row becomes a StatusRecord carrying its type and four codes unchanged.
            statusCursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_STATUS), null);
            if (statusCursor != null && statusCursor.moveToFirst()) {
                do {
                    long localTickTime = statusCursor.getLong(statusCursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                    long sourceTickTime = statusCursor.getLong(statusCursor.getColumnIndexOrThrow("source_ticktime"));
                    int type = statusCursor.getInt(statusCursor.getColumnIndexOrThrow(KEY_TYPE));
                    int errorCode = statusCursor.getInt(statusCursor.getColumnIndexOrThrow(KEY_ERROR_CODE));
                    int satelliteCode = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("satellite_code"));
                    int authorizationCode = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("authorization_code"));
                    int statusCode = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("status_code"));
                    StatusRecord statusRecord = new StatusRecord(sourceTickTime, localTickTime);
                    statusRecord.type = type;
                    statusRecord.errorCode = errorCode;
                    statusRecord.satelliteCode = satelliteCode;
                    statusRecord.authorizationCode = authorizationCode;
                    statusRecord.statusCode = statusCode;
                    arrayList.add(statusRecord);
                } while (statusCursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (statusCursor != null) {
                statusCursor.close();
            }
        }
        // Bluetooth and GSI rows are appended last, and both readers swallow their own failures,
        // so a missing table leaves the rest of the result intact.
        loadBluetoothRecords(arrayList);
        loadGsiRecords(arrayList);
        // The returned list holds no DIN, NPO or SGA records; those only appear as attributes of
        // matched locations.
        return arrayList;
    }

    /**
     * Rebuilds parkingRecords from the NPO table and turns each row's parking_info JSON array into
     * a serialized ParkingInfo. It does not check database, so a null database throws.
     */
    public final void loadParkingRecords() {
        this.parkingRecords.clear();
        // A missing column in this table throws out of the method, and out of loadAllRecords when
        // called from there.
        Cursor cursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", TABLE_NPO), null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // No row filtering happens here: every NPO row becomes one ParkingRecord, even
                // when its parking info is empty or malformed.
                long localTickTime = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                // source_ticktime is read with getLong, like SGA, and is then used in the /10 match
                // against the GPS tick time.
                long sourceTickTime = cursor.getLong(cursor.getColumnIndexOrThrow("source_ticktime"));
                int parkingAcc = cursor.getInt(cursor.getColumnIndexOrThrow("parking_acc"));
                // parking_num, indoor_poiid and indoor_floor are read and their values discarded,
                // but each column must still exist or getColumnIndexOrThrow throws.
                cursor.getInt(cursor.getColumnIndexOrThrow("parking_num"));
                String parkingInfoText = cursor.getString(cursor.getColumnIndexOrThrow("parking_info"));
                cursor.getString(cursor.getColumnIndexOrThrow("indoor_poiid"));
                cursor.getInt(cursor.getColumnIndexOrThrow("indoor_floor"));
                String semantic = cursor.getString(cursor.getColumnIndexOrThrow("semantic"));
                ParkingRecord parkingRecord = new ParkingRecord(sourceTickTime, localTickTime);
                parkingRecord.sourceTickTime = sourceTickTime;
                // Null or empty parking info leaves parkInfo null; the semantic is still stored
                // below.
                if (!TextUtils.isEmpty(parkingInfoText)) {
                    try {
                        ParkingInfo parkingInfo = new ParkingInfo();
                        parkingInfo.setAccuracy(parkingAcc);
                        ArrayList<ParkingSpot> spots = new ArrayList<>();
                        // The text must be a JSON array of spot objects; a parse failure raises
                        // JSONException and is caught below.
                        JSONArray spotArray = new JSONArray(parkingInfoText);
                        // An empty array builds no ParkingInfo at all, so parkInfo stays null
                        // rather than holding a ParkingInfo with no spots.
                        if (spotArray.length() > 0) {
                            for (int index = 0; index < spotArray.length(); index++) {
                                // Spot keys map as read below: a to level, b to status, c to type,
                                // d to floor, f to id and g to the detail array; opt readers
                                // return 0 or an empty string for absent keys.
                                JSONObject spotObject = spotArray.optJSONObject(index);
                                int level = spotObject.optInt("a");
                                int status = spotObject.optInt("b");
                                int type = spotObject.optInt("c");
                                int floor = spotObject.optInt("d");
                                // Key e is read and its value not used.
                                spotObject.optInt("e");
                                String id = spotObject.optString("f");
                                JSONArray detailArray = spotObject.optJSONArray("g");
                                ArrayList<ParkingSpotDetail> details = new ArrayList<>();
                                // A missing or empty g array gives the spot an empty detail list
                                // rather than null.
                                if (detailArray != null && detailArray.length() > 0) {
                                    for (int detailIndex = 0; detailIndex < detailArray.length(); detailIndex++) {
                                        JSONObject detailObject = detailArray.optJSONObject(detailIndex);
                                        // Detail keys map as a to status, b to order, c to level
                                        // and d to id.
                                        int detailStatus = detailObject.optInt("a");
                                        int detailOrder = detailObject.optInt("b");
                                        int detailLevel = detailObject.optInt("c");
                                        String detailId = detailObject.optString("d");
                                        ParkingSpotDetail detail = new ParkingSpotDetail();
                                        detail.setId(detailId);
                                        detail.setOrder(detailOrder);
                                        detail.setStatus(detailStatus);
                                        detail.setLevel(detailLevel);
                                        details.add(detail);
                                    }
                                }
                                ParkingSpot spot = new ParkingSpot();
                                spot.setStatus(status);
                                spot.setLevel(level);
                                // The integer type is stored as text, e.g. 3 becomes "3".
                                spot.setType(String.valueOf(type));
                                spot.setFloor(floor);
                                spot.setId(id);
                                spot.setDetails(details);
                                spots.add(spot);
                            }
                            parkingInfo.setSpots(spots);
                            // The finished ParkingInfo is serialized with fastjson and stored as
                            // UTF-8 bytes; the GPS loop attaches these bytes to a location under
                            // parkInfo.
                            parkingRecord.parkInfo = JSON.toJSONString(parkingInfo).getBytes(StandardCharsets.UTF_8);
                        }
                    } catch (JSONException e) {
                        // malformed parking info leaves parkInfo unset
                    }
                }
                // Stored as read, possibly null or empty; the GPS loop only applies it when
                // non-empty.
                parkingRecord.semantic = semantic;
                // Added in local_ticktime order, which is the order the GPS loop scans when
                // looking for the first matching bucket.
                this.parkingRecords.add(parkingRecord);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Appends one SensorRecord per GSI row, tagged "GSI", to the given list. Any exception, such
     * as a missing table or column, is swallowed and ends the read, keeping the records already
     * appended.
     */
    public final void loadGsiRecords(ArrayList list) {
        Cursor cursor = null;
        try {
            // The table name is given inline rather than through a TABLE_ constant.
            cursor = this.database.rawQuery(String.format("select * from %s order by local_ticktime", "GSI"), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long localTickTime = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_LOCAL_TIME));
                    long sourceTickTime = cursor.getLong(cursor.getColumnIndexOrThrow("source_ticktime"));
                    int axis = cursor.getInt(cursor.getColumnIndexOrThrow("axis"));
                    int interval = cursor.getInt(cursor.getColumnIndexOrThrow("interval"));
                    String rotationText = cursor.getString(cursor.getColumnIndexOrThrow("game_rotation"));
                    String originText = cursor.getString(cursor.getColumnIndexOrThrow("originData"));
                    SensorRecord sensorRecord = new SensorRecord(sourceTickTime, localTickTime, "GSI");
                    // Both texts are parsed before the values are filled; the rotation triple goes
                    // to 2 to 4 and the origin triple to 5 to 7, each only when it has at least
                    // three values.
                    double[] rotation = StringArrayUtils.parseDoubleArray(rotationText);
                    double[] origin = StringArrayUtils.parseDoubleArray(originText);
                    // Axis and interval occupy indexes 0 and 1, the same layout as the A3D, MGC
                    // and ORT records.
                    sensorRecord.values[0] = axis;
                    sensorRecord.values[1] = interval;
                    if (rotation != null && rotation.length >= 3) {
                        sensorRecord.values[2] = Double.valueOf(rotation[0]).floatValue();
                        sensorRecord.values[3] = Double.valueOf(rotation[1]).floatValue();
                        sensorRecord.values[4] = Double.valueOf(rotation[2]).floatValue();
                    }
                    if (origin != null && origin.length >= 3) {
                        sensorRecord.values[5] = Double.valueOf(origin[0]).floatValue();
                        sensorRecord.values[6] = Double.valueOf(origin[1]).floatValue();
                        sensorRecord.values[7] = Double.valueOf(origin[2]).floatValue();
                    }
                    list.add(sensorRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
