package com.amap.location.api.define;

/** The answer of a VA location discern request: code 9 means the answer comes later. */
public class VALocationResult {
    public int code;
    public String msg;
}
