package com.amap.location.support.db;

/**
 * One SQLite database of the SDK. Statements on a missing table throw TableNotExistException.
 */
public interface IDbHelper {
    void initDb(OnInitDbListener listener);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy,
                      String limit);

    int delete(String table, String whereClause, String[] whereArgs);

    /** conflictAlgorithm as SQLiteDatabase's CONFLICT_* (4 ignore, 5 replace). */
    long insertWithOnConflict(String table, String nullColumnHack, AmapContentValues values, int conflictAlgorithm);

    void execSQL(String sql);

    long getTotalCount(String table);
}
