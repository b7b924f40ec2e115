/*
 * Groups the public, mutable settings of a location request: app identity strings, feature
 * switches, a state view, device details, an offline session, a result holder and fallback and
 * source options.
 */
package com.amap.location.fps;

import com.amap.location.offline2.OfflineSession;
import com.amap.location.protocol.ProtocolResult;

public class LocationConfig {

    public String appKey;
    public String version;
    public String packageName;
    public String channel;
    public String sessionId;

    public boolean enabled;
    /**
     * Sensor and GNSS use default to on, while enabled defaults to off.
     */
    public boolean useSensor = true;
    public boolean useGnss = true;

    //状态信息
    public FpsState state;
    public String region;
    public String deviceId;
    public String extra;

    public OfflineSession sensorHolder;

    //结果相关
    public Result result;

    /**
     * options is created eagerly, so it is non-null unless reassigned, whereas state, result and
     * sensorHolder stay null until set.
     */
    public Options options = new Options();

    public static class Options {
        public boolean allowFallback = true;
        public boolean fromNetwork;
        public boolean fromCache;
    }

    public static class Result {
        public ProtocolResult protocolResult;
    }
}
