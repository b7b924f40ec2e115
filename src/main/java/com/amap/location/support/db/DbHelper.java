package com.amap.location.support.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * IDbHelper on Android's SQLite.
 */
public class DbHelper implements IDbHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteOpenHelper helper;
    /** The database being created or upgraded, while the init listener runs. */
    private SQLiteDatabase initializing;

    public DbHelper(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    @Override
    public synchronized void initDb(final OnInitDbListener listener) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                initializing = db;
                try {
                    listener.onCreate();
                } finally {
                    initializing = null;
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                initializing = db;
                try {
                    listener.onUpgrade(oldVersion, newVersion);
                } finally {
                    initializing = null;
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                initializing = db;
                try {
                    listener.onDowngrade(oldVersion, newVersion);
                } finally {
                    initializing = null;
                }
            }
        };
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = initializing;
        return db != null ? db : helper.getWritableDatabase();
    }

    private static RuntimeException translate(SQLiteException e) {
        String message = e.getMessage();
        return message != null && message.contains("no such table") ? new TableNotExistException(e) : e;
    }

    @Override
    public void beginTransaction() {
        db().beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        db().endTransaction();
    }

    @Override
    public IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy,
                             String limit) {
        try {
            final Cursor c = db().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
            return new IAmapCursor() {
                @Override public boolean moveToFirst() { return c.moveToFirst(); }
                @Override public boolean moveToNext() { return c.moveToNext(); }
                @Override public boolean isAfterLast() { return c.isAfterLast(); }
                @Override public int getCount() { return c.getCount(); }
                @Override public long getLong(int column) { return c.getLong(column); }
                @Override public int getInt(int column) { return c.getInt(column); }
                @Override public String getString(int column) { return c.getString(column); }
                @Override public void close() { c.close(); }
            };
        } catch (SQLiteException e) {
            throw translate(e);
        }
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db().delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            throw translate(e);
        }
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, AmapContentValues values,
                                     int conflictAlgorithm) {
        try {
            return db().insertWithOnConflict(table, nullColumnHack, values.values, conflictAlgorithm);
        } catch (SQLiteException e) {
            throw translate(e);
        }
    }

    @Override
    public void execSQL(String sql) {
        try {
            db().execSQL(sql);
        } catch (SQLiteException e) {
            throw translate(e);
        }
    }

    @Override
    public long getTotalCount(String table) {
        try {
            return DatabaseUtils.queryNumEntries(db(), table);
        } catch (SQLiteException e) {
            throw translate(e);
        }
    }
}
