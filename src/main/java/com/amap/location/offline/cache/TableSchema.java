package com.amap.location.offline.cache;

import com.amap.location.support.db.IDbHelper;

/**
 * Table LCL of lowLocation.db, with the columns LowLocationDatabase reads in its column order.
 */
final class TableSchema {
    private TableSchema() {
    }

    static void create(IDbHelper dbHelper) {
        dbHelper.execSQL("CREATE TABLE IF NOT EXISTS LCL (id INTEGER PRIMARY KEY, main INTEGER, lat INTEGER,"
                + " lng INTEGER, acc INTEGER, conf INTEGER, nb TEXT, timestamp INTEGER, frequency INTEGER DEFAULT 0)");
    }
}
