package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one GNSS or network fix as the engine takes it (micro-degrees, km/h). */
public class GpsInfo {
    public int sourtype;
    public int subSourType;
    public int satnum;
    public int diagnosisType;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public long utcTickTime;
    public int lon;
    public int lat;
    public double accuracy;
    public double alt;
    public double angle;
    public double speed;
    public float spdAccuracy;
    public float courseAccuracy;
    public float verticalAccuracy;
    public float lateralAccuracy;
    public float longitudinalAccuracy;
    public long ticktime;
    public char ns;
    public char ew;
    public double hdop;
    public double vdop;
    public double pdop;
    public char status;
    public char mode;
    public byte encrypted;
    public int coorSys;
    public int adcode;
    public int scene;
    public int sceneConfidence;
    public int iod;
    public int iodConfidence;
    public boolean isPrecisionPosition;
}
