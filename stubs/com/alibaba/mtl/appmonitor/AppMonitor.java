package com.alibaba.mtl.appmonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Alibaba's AppMonitor statistics SDK (its upload can't be had): alarms are kept in
 * order as "success:module:point" or "fail:module:point:code:message".
 */
public class AppMonitor {
    public static class Alarm {
        public static final List<String> committed = new CopyOnWriteArrayList<>();

        public static void commitSuccess(String module, String point) {
            committed.add("success:" + module + ":" + point);
        }

        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
            committed.add("fail:" + module + ":" + point + ":" + errorCode + ":" + errorMsg);
        }
    }
}
