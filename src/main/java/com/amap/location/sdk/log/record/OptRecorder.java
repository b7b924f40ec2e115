package com.amap.location.sdk.log.record;

import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.support.AmapContext;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The quantitative ("opt") record: records are kept per process and go up through the up-tunnel's
 * log channel when an upload is prepared; sub modules come from the record config.
 */
public class OptRecorder {
    public enum Level { a, i, s, w }

    private static final List<String> records = new ArrayList<>();
    private static JSONObject config = new JSONObject();
    private static boolean mainProcess;

    public static synchronized void init(String mainConfig, String subConfig, boolean firstProcess) {
        mainProcess = firstProcess;
        try {
            config = new JSONObject(firstProcess ? mainConfig : subConfig);
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    /** The sub module of the config that takes records of this level and extra data, or null. */
    public static synchronized JSONObject findSubModule(Level level, String extra) {
        JSONObject modules = config.optJSONObject(level.name());
        return modules == null || extra == null ? null : modules.optJSONObject(extra);
    }

    public static synchronized void record(Level level, String tag, long ts, String msg, String extra) {
        records.add(level.name() + "|" + ts + "|" + tag + "|" + msg + (extra.isEmpty() ? "" : "|" + extra));
    }

    public static synchronized void recordInt(int type, int value) {
        records.add("int|" + type + "|" + value);
    }

    public static synchronized void recordBlock(String tag, int type, byte[] data, String extra) {
        records.add("block|" + type + "|" + tag + "|" + (data == null ? 0 : data.length) + "|" + extra);
    }

    /** Hands the kept records to the up-tunnel's log channel. */
    public static synchronized void prepareUpload() {
        IUpTunnel tunnel = AmapContext.getUpTunnel();
        if (tunnel == null) {
            return;
        }
        for (String record : records) {
            tunnel.reportLog(mainProcess ? 1 : 2, record);
        }
        records.clear();
    }

    public static void uploadFeedback() {
        prepareUpload();
        IUpTunnel tunnel = AmapContext.getUpTunnel();
        if (tunnel != null) {
            tunnel.uploadLogCmd();
        }
    }

    public static void autoUpload() {
        prepareUpload();
    }

    public static void flush() {
        prepareUpload();
    }
}
