package com.amap.location.support.db;

public interface IAmapCursor {
    boolean moveToFirst();

    boolean moveToNext();

    boolean isAfterLast();

    int getCount();

    long getLong(int column);

    int getInt(int column);

    String getString(int column);

    void close();
}
