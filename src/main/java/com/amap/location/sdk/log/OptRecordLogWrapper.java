/*
 * Runs the opt record log. configure reads the "opt" cloud config and decides whether the log is
 * enabled. It then initialises OptRecorder with main and sub JSON configs and installs a
 * RecordLogger as LogDispatcher.optRecordLogger. For a non-first process, start creates a handler
 * on the work looper and schedules a heartbeat that calls LocationManagerProxy.setParams(10, null)
 * and posts itself again. A network listener swaps the interval between the wifi and mobile values
 * and fires the heartbeat at once. Most entry points return early unless both enabled and
 * configured are true, so configure has to run first.
 */
package com.amap.location.sdk.log;

import com.amap.bundle.logs.AMapLog;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.sdk.log.record.OptRecorder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class OptRecordLogWrapper {
  /**
   * Starts true. configure overwrites it from the cloud and, in debug builds, falls back to
   * whether an "optRecordLog" file exists.
   */
  private static boolean enabled = true;
  /**
   * Set only at the very end of configure. A disabled result returns before this, so a later
   * configure call reads the cloud config again.
   */
  public static boolean configured = false;
  private static AmapHandler handler = null;
  /**
   * "main" until configure runs, then "" for the first process and "main" otherwise. Feedback
   * upload, auto upload and pause/resume only act for "main".
   */
  private static String type = "main";
  /**
   * Loaded from the stored "first" key. While it is true, the first heartbeat waits a full
   * interval; afterwards the wait is 5000 ms.
   */
  private static boolean firstInstall = true;
  private static KeyValueStorer storer = null;
  private static long wifiInterval = 60000;//默认是60s
  private static long mobileInterval = 120000;//默认是120s
  /**
   * All intervals are in milliseconds. Cloud values can replace wifi and mobile; the network
   * listener replaces this one.
   */
  private static long heartbeatInterval = 120000;//默认是2min
  private static boolean paused = false;

  /**
   * Built-in configs, used when the cloud has no value or the main value does not parse. The sub
   * config adds a fourth sub-module, sub type 3.
   */
  private static String mainConfigJson =
          "{\"begin_main_type\":60,\"end_main_type\":60,\"file_max_size\":20480,"
          + "\"max_cache_space\":52428800"
          + ",\"cache_path\":\"pos_60\",\"sub_modules\":[{\"begin_sub_type\":0,"
          + "\"end_sub_type\":0,\"n\":62,\"k\":\"e,w,s\"},{\"begin_sub_type\":1,"
          + "\"end_sub_type\":1,\"n\":0,\"k\":\"i\"},{\"begin_sub_type\":2,\"end_sub_type\":2,"
          + "\"n\":62,\"k\":\"r\"}]}";

  private static String subConfigJson =
          "{\"begin_main_type\":61,\"end_main_type\":61,\"max_cache_space\":52428800,"
          + "\"file_max_size\":20480,\"cache_path\":\"pos_61\",\"sub_modules\":[{"
          + "\"begin_sub_type\":0,\"end_sub_type\":0,\"n\":62,\"k\":\"e,w,s\"},"
          + "{\"begin_sub_type\":1,\"end_sub_type\":1,\"n\":0,\"k\":\"i\"},"
          + "{\"begin_sub_type\":2,\"end_sub_type\":2,\"n\":62,\"k\":\"r\"},"
          + "{\"begin_sub_type\":3,\"end_sub_type\":3,\"f\":false,\"n\":2,\"k\":\"c\"}]}";

  /**
   * Re-posts itself after each run, removing any queued copy first so only one stays pending. With
   * the default 120000 ms it runs every two minutes. Once disabled or not configured it returns
   * without posting again, which ends the cycle.
   */
  private static Runnable heartbeatTask = new Runnable() {
    @Override
    public void run() {
      if (!enabled || !configured) {
        return;
      }
      LocationManagerProxy.getInstance()
              .setParams(10, null);
      if (getHandler() != null) {
        getHandler().removeCallbacks(getHeartbeatTask());
        getHandler().postDelayed(getHeartbeatTask(), getHeartbeatInterval());
      }
      if (BuildConfig.debug) {
        ALLog.d("OptRecordLogWrapper", "OptRecordLogWrapper 2分钟心跳.. " + " ");
      }
    }
  };

  private static PhoneStatListener networkListener = new PhoneStatListener() {
    private long lastNotifyTime = AmapContext.getPlatformStatus().getElapsedRealtime();

    @Override
    public long getAction() {
      // The listener is registered for action 4, and onChange ignores any other action.
      return 4L;
    }

    @Override
    public void onChange(long action, JSONObject extraData) {
      // Coarse type 0 is ignored. Type 2 selects the wifi interval and anything else the mobile
      // one. For example, a switch to type 2 with defaults sets 60000 ms, runs the heartbeat now,
      // and it then repeats every 60 s.
      if (action == getAction() && getHandler() != null) {
        int type = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        if (type == 0) {
          return;
        }
        setHeartbeatInterval(type == 2 ? getWifiInterval() : getMobileInterval());
        getHandler().removeCallbacks(getHeartbeatTask());
        getHandler().post(getHeartbeatTask());
        if (BuildConfig.debug) {
          ALLog.d("OptRecordLogWrapper", "network change...  " + getType());
        }
      }
    }
  };

  private static long setHeartbeatInterval(long interval) {
    heartbeatInterval = interval;
    return interval;
  }

  /**
   * The first process returns without doing anything. The handler is created once and reused, but
   * the network listener is added on every call that gets this far.
   */
  public static void start(boolean isFirstProcess) {
    if (!enabled || !configured) {
      return;
    }
    if (isFirstProcess) {

    } else {
      if (handler == null) {
        handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(),
                null);
      }
      if (handler == null) {
        return;
      }
      firstInstall = getStorer().getBoolean("first", firstInstall);
      handler.removeCallbacks(heartbeatTask);
      // Example: on the very first run the delay is heartbeatInterval (120000 ms by default) and
      // "first" is then stored as false. Later launches wait 5000 ms.
      handler.postDelayed(heartbeatTask, firstInstall ? heartbeatInterval : 5000);
      AmapContext.getSignalManager().getPhoneStat().addStatusListener(networkListener, handler.getLooper());
      if (firstInstall) {
        getStorer().putBoolean("first", false);
        getStorer().save();
      }
      if (BuildConfig.debug) {
        ALLog.d("OptRecordLogWrapper", "sFirstInstall::"
                + " "
                + "" + firstInstall);
      }
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static AmapHandler getHandler() {
    return handler;
  }

  public static Runnable getHeartbeatTask() {
    return heartbeatTask;
  }

  public static long getHeartbeatInterval() {
    return heartbeatInterval;
  }

  public static long getWifiInterval() {
    return wifiInterval;
  }

  public static long getMobileInterval() {
    return mobileInterval;
  }

  public static String getType() {
    return type;
  }

  /**
   * Created lazily, so the storage manager is used only once start needs the flag.
   */
  private static KeyValueStorer getStorer() {
    if (storer == null) {
      storer = AmapContext.getKeyValueStorerManager().create("OptRecordLogWrapper_sp");
    }
    return storer;
  }

  public static void configure(boolean isFirstProcess) {
    if (configured) {
      return;
    }
    JSONObject opt = AmapCloudManager.getInstance().getCloud("opt", new JSONObject());
    // Must be set before the early return, so type is correct even when the log ends up disabled.
    type = isFirstProcess ? "" : "main";
    enabled = opt.optBoolean("enable", enabled);
    if (!enabled && BuildConfig.debug) {
      enabled = new File(FileUtils.getExternalStoragePath(), "optRecordLog").exists();
    }
    if (!enabled) {
      return;
    }

    String configJsonMain = opt.optString("main", mainConfigJson);
    String configJson = opt.optString("", subConfigJson);
    wifiInterval = opt.optLong("wifi", wifiInterval);
    mobileInterval = opt.optLong("mobile", mobileInterval);

    // Only the main string is parsed here. If it is not valid JSON, both strings go back to the
    // defaults, so a cloud sub config is dropped along with it.
    try {
      new JSONObject(configJsonMain);
    } catch (Exception e) {
      configJsonMain = mainConfigJson;
      configJson = subConfigJson;
    }

    OptRecorder.init(configJsonMain, configJson, isFirstProcess);

    //记录日志
    LogDispatcher.optRecordLogger = new RecordLogger() {
      @Override
      public void d(String tag, long ts, String log) {
        if (BuildConfig.debug) {
          AMapLog.debug("paas.location", tag, log);
        }
      }

      @Override
      public void i(String tag, long ts, String log) {
        try {
          if (BuildConfig.debug) {
            AMapLog.info("paas.location", tag, log);
          }
          OptRecorder.record(OptRecorder.Level.i, tag, ts, log, "");
        } catch (Throwable e) {
          ALLog.d(e);
        }
      }

      @Override
      public void w(String tag, long ts, String log) {
        try {
          if (BuildConfig.debug) {
            AMapLog.warning("paas.location", tag, log);
          }
          OptRecorder.record(OptRecorder.Level.w, tag, ts, log, "");
        } catch (Throwable e) {
          ALLog.d(e);
        }
      }

      @Override
      public void e(String tag, long ts, String log) {
        try {
          if (BuildConfig.debug) {
            AMapLog.error("paas.location", tag, log);
          }
          OptRecorder.record(OptRecorder.Level.a, tag, ts, log, "");
        } catch (Throwable e) {
          ALLog.d(e);
        }
      }

      @Override
      public void i(String tag, long ts, String log, String extData) {
        try {
          if (BuildConfig.debug) {
            AMapLog.info("paas.location", tag, log);
          }
          // Block data uses level s only when a sub-module matches extData. Otherwise it is
          // recorded as plain info with empty extra.
          if (OptRecorder.findSubModule(OptRecorder.Level.s, extData) == null) {
            OptRecorder.record(OptRecorder.Level.i, tag, ts, log, "");
          } else {
            OptRecorder.record(OptRecorder.Level.s, tag, ts, log, extData);
          }
        } catch (Throwable e) {
          ALLog.d(e);
        }
      }
    };

    configured = true;
  }

  /**
   * Every process prepares the upload, but only the "main" process sends the feedback upload.
   */
  public static void sendFeedback() {
    if (!enabled || !configured) {
      return;
    }
    OptRecorder.prepareUpload();
    if (type.equals("main")) {
      OptRecorder.uploadFeedback();
    }

    if (BuildConfig.debug) {
      ALLog.d("OptRecordLogWrapper", "OptRecordLogWrapper feedback...  " + type);
    }

  }

  /**
   * Does nothing unless pauseHeartbeat ran before. The heartbeat then restarts after 200 ms and
   * follows its normal interval.
   */
  public static void resumeHeartbeat() {
    if (!type.equals("main")) {
      return;
    }
    if (!paused) {
      return;
    }
    if (handler != null) {
      handler.removeCallbacks(heartbeatTask);
      handler.postDelayed(heartbeatTask, 200);
    }
    paused = false;
  }

  public static void recordInts(int type, int data) {
    if (!enabled || !configured) {
      return;
    }
    OptRecorder.recordInt(type, data);
  }

  /**
   * In debug builds the bytes are echoed, or the type as text when data is null. The recorder call
   * is wrapped so a failure is only logged.
   */
  public static void recordBinary(int type, byte[] data, String extra) {
    if (!enabled || !configured) {
      return;
    }
    if (BuildConfig.debug) {
      String message = data == null ? String.valueOf(type) : new String(data);
      AMapLog.debug("paas.location", String.valueOf(type), message);
    }
    try {
      OptRecorder.recordBlock("", type, data, extra);
    } catch (Throwable e) {
      ALLog.d(e);
    }
  }

  /**
   * Removes only the pending heartbeat. The network listener stays registered, so a network change
   * while paused still posts the heartbeat.
   */
  public static void pauseHeartbeat() {
    if (!type.equals("main")) {
      return;
    }
    if (paused) {
      return;
    }
    if (handler != null) {
      handler.removeCallbacks(heartbeatTask);
    }
    paused = true;
  }

  public static void recordBlock(int type, byte[] data, String extra) {
    if (!enabled || !configured) {
      return;
    }

    if (BuildConfig.debug) {
      String message = data == null ? String.valueOf(type) : new String(data);
      AMapLog.debug("paas.location", String.valueOf(type), message);
    }
    try {
      OptRecorder.recordBlock("", type, data, extra);
    } catch (Throwable e) {
      ALLog.d(e);
    }
  }

  /**
   * The first process prepares the upload; only the "main" process starts the automatic upload.
   */
  public static void autoUpload(boolean isFirstProcess) {
    if (!enabled || !configured) {
      return;
    }
    if (isFirstProcess) {
      OptRecorder.prepareUpload();
    }
    if (type.equals("main")) {
      OptRecorder.autoUpload();
    }

    if (BuildConfig.debug) {
      ALLog.d("OptRecordLogWrapper", "OptRecordLogWrapper autoUpload...  " + type);
    }
  }

  public static void flushRecord() {
    if (!enabled || !configured) {
      return;
    }
    OptRecorder.flush();
  }
}
