package com.amap.location.sdk.log.upload;

import com.amap.location.sdk.log.RecordLogger;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;

import java.io.File;

/**
 * The SDK's log file: each record is a line in cachePath/locsdk.log, which the feedback upload
 * sends.
 */
public class LogUploader implements RecordLogger {
    private Config config;
    private File file;

    public static class Config {
        public boolean debug;
        public boolean printDebug;
        public boolean traceDebug;
        public String cachePath;
        public int productCode;
    }

    public void init(Config config) {
        this.config = config;
        if (config.cachePath != null) {
            file = new File(config.cachePath, "locsdk.log");
        }
    }

    private void write(String level, String tag, long ts, String msg, String extra) {
        if (config != null && config.printDebug) {
            ALLog.d(tag, msg);
        }
        if (file != null) {
            file.getParentFile().mkdirs();
            FileUtils.writeToFile(ts + " " + level + " " + config.productCode + " " + tag + " " + msg
                    + (extra == null || extra.isEmpty() ? "" : " " + extra) + "\n", file, true);
        }
    }

    @Override
    public void d(String tag, long ts, String msg) {
        if (config != null && config.debug) {
            write("D", tag, ts, msg, null);
        }
    }

    @Override
    public void i(String tag, long ts, String msg) {
        write("I", tag, ts, msg, null);
    }

    @Override
    public void w(String tag, long ts, String msg) {
        write("W", tag, ts, msg, null);
    }

    @Override
    public void e(String tag, long ts, String msg) {
        write("E", tag, ts, msg, null);
    }

    @Override
    public void i(String tag, long ts, String msg, String extra) {
        write("I", tag, ts, msg, extra);
    }
}
