package com.amap.location.support.uptunnel;

import org.json.JSONObject;

public interface IUpTunnel {
    void reportEvent(int id, byte[] data);

    void reportEvent(int id, byte[] data, String eventDesc);

    void reportEvent(int id, byte[] data, int minInterval);

    void reportEvent(int id, byte[] data, String eventDesc, int minInterval);

    void reportBlockData(int id, byte[] data, String eventDesc);

    void reportBlockData(int id, byte[] data);

    void uploadLogCmd();

    void reportLog(int level, String log);

    long getTableSize(int tableName);

    void addCount(int id);

    void execCMD(JSONObject json);
}
