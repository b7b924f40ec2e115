/*
 * Keeps a local cache of Wi-Fi location fingerprints in table LCL, one row per id, behind a lazily
 * created process-wide instance. Reads select rows by a comma-separated id list and then bump
 * their frequency and timestamp. Writes update rows already known to exist and insert the rest.
 * Maintenance removes rows past a retention time or beyond a row limit. Every method shares one
 * helper and one lock, and any missing-table error leads to a capped number of schema recreations.
 */
package com.amap.location.offline.cache;

import com.amap.location.config2.FeatureFlags;
import com.amap.location.offline.CacheConfig;
import com.amap.location.offline.mini.entry.FingerprintEntry;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LowLocationDatabase {

    /**
     * Cursor reads in queryLocations and markFound go by position in this array: 0 id, 1 main, 2
     * lat, 3 lng, 4 acc, 5 conf, 6 nb, 7 timestamp.
     */
    private static final String[] columns = new String[]{"id","main","lat","lng","acc","conf","nb","timestamp","frequency"};

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile LowLocationDatabase instance;

    private IDbHelper dbHelper;

    private ReadWriteLock lock;

    /**
     * Shared by every method and never reset, so after three recreation attempts a missing table
     * is only reported through the caught exceptions.
     */
    private int recreateCount;

    /**
     * Opens schema version 2. Creation and upgrade both run the same table creation, and a
     * downgrade changes nothing. The lock is built after initDb because the callbacks do not touch
     * it.
     */
    private LowLocationDatabase() {
        dbHelper = AmapContext.getDbManager().getDbHelper("lowLocation.db", 2);
        dbHelper.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
                initTables(LowLocationDatabase.this);
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                initTables(LowLocationDatabase.this);
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {

            }
        });
        lock = new ReentrantReadWriteLock();
    }

    public static void initTables(LowLocationDatabase database){
        database.createTables();
    }

    /**
     * Exceptions are logged and swallowed, so callers cannot tell whether the tables exist
     * afterwards.
     */
    private void createTables(){
        try {
            if (dbHelper != null) {
                TableSchema.create(dbHelper);
            }
        } catch (Exception e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        }
    }

    private void retryCreateTables(){
        if (recreateCount < 3) {
            recreateCount++;
            createTables();
        }
    }


    /**
     * Sorting by newest timestamp, then by higher frequency, and using LIMIT maxCount, -1 skips
     * the first maxCount rows and returns all the rest. For example, with maxCount 1000 and 1200
     * rows, the 200 oldest or least used ids are deleted one at a time inside the transaction.
     */
    public void trimExcess(){
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            cursor = dbHelper.query("LCL",new String[]{"id"},null,null,"timestamp DESC,frequency DESC LIMIT " + CacheConfig.maxCount + ", -1",null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    dbHelper.delete("LCL","id=?",new String[]{String.valueOf(id)});
                    cursor.moveToNext();
                }
                if (FeatureFlags.enabled) {
                    ALLog.d("MiniOfflineDatabase", "删除超限数据库:" + cursor.getCount());
                }
            }
            // Reached only when no exception occurred, so on failure the transaction ends without
            // being marked successful.
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException tableNotExistException) {
            retryCreateTables();
        } catch (Throwable e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        } finally {
            // The cursor is closed before the transaction is ended, and failures here are logged
            // rather than thrown.
            try {
                if(cursor != null){
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
            }
        }
    }

    public void deleteExpired(){
        try {
            dbHelper.beginTransaction();
            // Timestamps are stored in seconds. For example, with a current time of 10000 s and
            // expireSeconds 3600, rows with a timestamp below 6400 are deleted.
            long timeout = AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000L - CacheConfig.expireSeconds;
            int delCount = dbHelper.delete("LCL","timestamp<?",new String[]{String.valueOf(timeout)});
            if (FeatureFlags.enabled) {
                ALLog.d("MiniOfflineDatabase", "删除过期数据库:" + delCount);
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException tableNotExistException) {
            retryCreateTables();
        } catch (Throwable e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        } finally {
            try {
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    }


    /**
     * Double-checked locking: the unsynchronized check skips the monitor once the instance exists.
     */
    public static LowLocationDatabase getInstance() {
        if(instance == null){
            synchronized (LowLocationDatabase.class){
                if(instance == null){
                    instance = new LowLocationDatabase();
                }
            }
        }
        return instance;
    }


    /**
     * Only a missing table is handled here. Any other exception reaches the caller, where
     * saveLocations aborts the whole batch.
     */
    private void insertRecord(String tableName,AmapContentValues values,boolean exists){
        try {
            if (exists) {
                //ignore
                dbHelper.insertWithOnConflict(tableName, null, values, 4);
            } else {
                //replace
                dbHelper.insertWithOnConflict(tableName, null, values, 5);
            }
        } catch (TableNotExistException e) {
            retryCreateTables();
        }
    }

    /**
     * Matches key only as a whole run of digits inside nb. With nb "12,345", key "34" is found at
     * index 3 but is followed by the digit '5', and no later match exists, so the result is false.
     * Key "345" starts after ',' and ends at the string end, so the result is true.
     */
    private static boolean containsId(String nb, String key) {
        int from = nb.indexOf(key);
        while (from >= 0) {
            int end = from + key.length();
            boolean startOk = from == 0 || !Character.isDigit(nb.charAt(from - 1));
            boolean endOk = end == nb.length() || !Character.isDigit(nb.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            from = nb.indexOf(key, from + 1);
        }
        return false;
    }

    /**
     * wifiIds is pasted directly into the IN clause, so it must already be a valid comma-separated
     * list of numbers. If the table is missing, the result is an empty list.
     */
    public List<FingerprintEntry> queryLocations(String wifiIds,List<Long> keysInMemory, int minConfidence){
        IAmapCursor cursor = null;
        List<FingerprintEntry> caches = new ArrayList<>();
        try {
            dbHelper.beginTransaction();
            cursor = dbHelper.query("LCL",columns,"id IN ("+ wifiIds +")",null,null,null);
            if(cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    boolean isMainWifi = (cursor.getInt(1) == 1 ? true : false);
                    int latitude = cursor.getInt(2);
                    int longitude = cursor.getInt(3);
                    int accuracy = cursor.getInt(4);
                    // Main entries are always treated as full confidence, and the stored conf is
                    // read only for the others.
                    int confidence = (isMainWifi ? 100 : cursor.getInt(5));
                    String nb = cursor.getString(6);
                    long timestamp = cursor.getLong(7);
                    // a neighbour already in memory raises the confidence to full
                    if(confidence < 100 && keysInMemory != null && keysInMemory.size() > 0  && !TextUtils.isEmpty(nb)){
                        for (Long keyInMemory : keysInMemory) {
                            if(containsId(nb, String.valueOf(keyInMemory))){
                                confidence = 100;
                                if (FeatureFlags.enabled) {
                                    ALLog.d("MiniOfflineDatabase", "命中Wifi策略：" + keyInMemory);
                                }
                                break;
                            }
                        }
                    }
                    // Rows below the threshold are dropped from the result but still get their
                    // frequency bumped below.
                    if (confidence >= minConfidence) {
                        caches.add(new FingerprintEntry(isMainWifi, true, id, latitude, longitude, accuracy, confidence,nb,timestamp));
                    }
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException tableNotExistException) {
            retryCreateTables();
        }  catch (Throwable e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        } finally {
            try {
                if(cursor != null){
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
        // Runs after the read transaction ends and touches every requested id, even rows that were
        // filtered out or never found.
        updateFrequency(wifiIds);
        return caches;
    }

    /**
     * Sets found on each map entry whose id exists in LCL, which makes saveLocations update that
     * row instead of inserting it. The ids string must name the same ids as the map keys.
     */
    public void markFound(String ids, Map<Long, FingerprintEntry> entryMap) {
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            cursor = dbHelper.query("LCL",columns,"id IN ("+ ids +")",null,null,null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FingerprintEntry  fingerprintEntry = entryMap.get(cursor.getLong(0));
                    if(fingerprintEntry != null){
                        fingerprintEntry.found = true;
                    }
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException tableNotExistException) {
            retryCreateTables();
        } catch (Throwable e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        } finally {
            try {
                if(cursor != null){
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    }

    /**
     * Resetting the timestamp to now, in seconds, keeps recently queried rows from being removed
     * by deleteExpired and moves them up in the trimExcess ordering. An empty list returns at
     * once, because it would make the IN clause invalid.
     */
    private void updateFrequency(String wifiIds){
        if(TextUtils.isEmpty(wifiIds)){
            return;
        }
        lock.readLock().lock();
        try {
            dbHelper.execSQL("update LCL set frequency = frequency + 1 " +
                    ", timestamp = " + AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000L +
                    " where id in (" + wifiIds + ")");
        } catch (Throwable e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        }finally {
            lock.readLock().unlock();
        }
    }


    /**
     * Uses one transaction for the whole map, so any exception rolls back every row of the batch.
     * Null entries are skipped.
     */
    public void saveLocations(Map<Long, FingerprintEntry> fingerprints) {
        if(fingerprints == null || fingerprints.size() <= 0){
            return;
        }
        long start = AmapContext.getPlatformStatus().getElapsedRealtime();
        Iterator<Map.Entry<Long, FingerprintEntry>> iterator = fingerprints.entrySet().iterator();
        FingerprintEntry fingerprint = null;
        AmapContentValues contentValues = new AmapContentValues();
        int replaceCount = 0;
        int updateCount = 0;
        lock.readLock().lock();
        try {
            dbHelper.beginTransaction();
            while (iterator.hasNext()){
                fingerprint = iterator.next().getValue();
                if(fingerprint == null) {
                    continue;
                }
                if (fingerprint.found) {
                    // The conf <= condition means a stored row is never overwritten by a
                    // lower-confidence fingerprint. nb is left unchanged on this path. updateCount
                    // counts statements issued, not rows changed.
                    dbHelper.execSQL("update LCL set main =  " + (fingerprint.isMain ? 1 : 0)
                            + " , lat =  " + fingerprint.lat + " , lng =  " + fingerprint.lng
                            + " , acc =  " + fingerprint.acc + " , conf =  " + fingerprint.conf
                            + " , timestamp =  " + fingerprint.timestamp + " , frequency = frequency +1" +
                            " where id = " + fingerprint.id + " and conf <= " + fingerprint.conf);
                    updateCount++;
                } else {
                    // The same values object is reused for each entry. fillValues clears it first
                    // so no column carries over from the previous entry.
                    fillValues(contentValues, fingerprint);
                    // Inserts use the ignore mode, so an id already in the table keeps its stored
                    // row. replaceCount still counts the attempt.
                    insertRecord("LCL", contentValues, true);
                    replaceCount++;
                }
            }
            if (FeatureFlags.enabled) {
                // The total row count is queried only when logging is enabled.
                long count = dbHelper.getTotalCount("LCL");
                ALLog.d("MiniOfflineDatabase", "更新:" + updateCount + ",插入:" + replaceCount +
                        ",耗时:" + (AmapContext.getPlatformStatus().getElapsedRealtime() - start) + ",总:" + count);
            }
            dbHelper.setTransactionSuccessful();
        } catch (Throwable e) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e));
        } finally {
            try {
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
            // Released in finally after the transaction ends, so the lock is freed even when
            // saving fails.
            lock.readLock().unlock();
        }
    }

    /**
     * Frequency is not set here, and any other column left in the object is cleared first.
     */
    private AmapContentValues fillValues(AmapContentValues contentValues, FingerprintEntry fingerprint) {
        contentValues.clear();
        contentValues.put("id", fingerprint.id);
        contentValues.put("main", (fingerprint.isMain ? 1 : 0));
        contentValues.put("lat", fingerprint.lat);
        contentValues.put("lng", fingerprint.lng);
        contentValues.put("acc", fingerprint.acc);
        contentValues.put("conf", fingerprint.conf);
        contentValues.put("nb", fingerprint.nb);
        contentValues.put("timestamp", fingerprint.timestamp);
        return contentValues;
    }

}
