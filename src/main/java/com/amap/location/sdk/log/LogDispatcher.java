/*
 * Routes all SDK logging. initLog installs an ILog into AmapContext. Debug calls are written at
 * once on the caller's thread. Info, warning, error and block calls become LogRecord objects
 * posted to a LogHandler on a dedicated HandlerThread. Records made before that handler exists are
 * queued and flushed when its looper is ready. The handler appends the product version to each tag
 * and passes the record to optRecordLogger and, when allowed, to recordWriter. Every call from
 * this class into OptRecordLogWrapper is made only when the product id is 0 and enabled is true.
 */
package com.amap.location.sdk.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amap.location.sdk.BuildConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.log.ILog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TestCaseUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogDispatcher {
  /**
   * Cleared in debug builds running in test-case mode. It gates every forward to
   * OptRecordLogWrapper and is part of the recordWriter condition.
   */
  public static boolean enabled = true;

  /**
   * Installed by OptRecordLogWrapper.configure and by LogBootstrap.init respectively. They are
   * volatile because they are read both on caller threads (d, recordLog) and on the log thread
   * (dispatch).
   */
  public static volatile RecordLogger optRecordLogger;
  public static volatile RecordLogger recordWriter;
  /**
   * Written on the log thread in onLooperPrepared and read from any logging thread. While it is
   * null, records go to the pending list instead of being posted.
   */
  private static LogHandler logHandler;
  private static int pendingCount = 0;

  public static LogHandler setLogHandler(LogHandler handler) {
    logHandler = handler;
    return handler;
  }

  /**
   * Reports the event and starts the bundled upload first; the opt record feedback follows only
   * under the product-id and enabled gate.
   */
  public static void onFeedbackStart() {
    UpTunnel.reportEvent(110127, null);
    LogBootstrap.uploadFeedback();
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      OptRecordLogWrapper.sendFeedback();
    }
  }

  public static void flushOptRecord() {
    if (HeaderConfig.getProductId() == 0 && enabled) {
      OptRecordLogWrapper.flushRecord();
    }
  }

  public static void pauseHeartbeat() {
    if (HeaderConfig.getProductId() == 0 && enabled) {
      OptRecordLogWrapper.pauseHeartbeat();
    }
  }

  public static void resumeHeartbeat() {
    if (HeaderConfig.getProductId() == 0 && enabled) {
      OptRecordLogWrapper.resumeHeartbeat();
    }
  }

  public static void startOptRecord(boolean isFirstProcess) {
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      OptRecordLogWrapper.start(isFirstProcess);
    }
  }

  public static boolean isDebug() {
    return BuildConfig.debug ? true : false;
  }

  public static LogHandler getLogHandler() {
    return logHandler;
  }

  /**
   * The ILog is installed before the thread starts. Any info, warning, error or block record
   * logged in that gap is parked in the pending list, then drained once the handler exists.
   */
  public static void initLog() {
    if (BuildConfig.debug) {
      if (TestCaseUtil.isTestCaseMode()) {
        enabled = false;
      }
    }
    AmapContext.initLog(new ILog() {
      @Override
      public void d(String TAG, String msg) {
        // Debug output skips the handler entirely. Its tag gets "_" plus the version, while the
        // other levels append the version with no separator.
        if (isDebug()) {
          long ts = System.currentTimeMillis();
          String tag = TAG + "_" + HeaderConfig.getProductVersion();
          if(optRecordLogger != null){
            optRecordLogger.d(tag, ts, msg);
          }
          // recordWriter receives the line only when it is set and not (enabled in a debug build).
          // A release build writes whenever a writer exists; a debug build writes only after
          // test-case mode cleared enabled.
          if ((enabled && BuildConfig.debug) || recordWriter == null) {
          } else {
            recordWriter.d(tag, ts, msg);
          }
        }
      }

      @Override
      public void i(String TAG, String msg) {
        LogRecord record = new LogRecord(LogRecord.LEVEL_INFO, TAG,
                System.currentTimeMillis(), msg);
        log(record);
      }

      @Override
      public void w(String TAG, String msg) {
        LogRecord record = new LogRecord(LogRecord.LEVEL_WARNING, TAG, System.currentTimeMillis(),
                msg);
        log(record);
      }

      @Override
      public void e(String TAG, String msg) {
        LogRecord record = new LogRecord(LogRecord.LEVEL_ERROR, TAG, System.currentTimeMillis(),
                msg);
        log(record);
      }

      private void log(LogRecord record) {
        if (getLogHandler() != null) {
          // The level becomes the message's what, but handleMessage uses only obj.
          getLogHandler().obtainMessage(LogRecord.getLevel(record), record).sendToTarget();
        } else {
          LogRecord.addPending(record);
        }
      }

      @Override
      public void s(String TAG, String msg, String extraData) {
        LogRecord record = new LogRecord(LogRecord.LEVEL_BLOCK, TAG, System.currentTimeMillis(),
                msg, extraData);
        log(record);
      }
    });

    //初始化log线程
    HandlerThread logThread = new HandlerThread("") {
      @Override
      public void onLooperPrepared() {
        LogHandler localLogHandler = new LogHandler(getLooper());
        LogDispatcher.setLogHandler(localLogHandler);
        LogRecord.flushPending();
      }
    };
    logThread.start();
  }

  public static class LogHandler extends Handler {
    public LogHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // An exception thrown by a logger is discarded here instead of escaping handleMessage on the
      // log thread.
      if (msg.obj instanceof LogRecord) {
        try {
          LogRecord record = (LogRecord) msg.obj;
          dispatch(record);
        } catch (Exception e) {
        }
      }
    }

    /**
     * Each branch changes the record's tag in place, e.g. "loc" with version "1.0" becomes
     * "loc1.0", so a record must be dispatched once only. Block records go through the
     * four-argument i with their extra data. Levels other than the four constants are dropped.
     */
    public void dispatch(LogRecord record) {
      if (LogRecord.getLevel(record) == LogRecord.LEVEL_INFO) {
        LogRecord.setTag(record, LogRecord.getTag(record) + "" + HeaderConfig.getProductVersion());
        if (optRecordLogger != null) {
          optRecordLogger.i(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record));
        }
        if ((enabled && BuildConfig.debug) || recordWriter == null) {
        } else {
          recordWriter.i(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record));
        }
      } else if (LogRecord.getLevel(record) == LogRecord.LEVEL_BLOCK) {
        LogRecord.setTag(record, LogRecord.getTag(record) + "" + HeaderConfig.getProductVersion());
        if (optRecordLogger != null) {
          optRecordLogger.i(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record),
                  LogRecord.getExtra(record));
        }
        if ((enabled && BuildConfig.debug) || recordWriter == null) {
        } else {
          recordWriter.i(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record),
                  LogRecord.getExtra(record));
        }
      } else if (LogRecord.getLevel(record) == LogRecord.LEVEL_WARNING) {
        LogRecord.setTag(record, LogRecord.getTag(record) + "" + HeaderConfig.getProductVersion());
        if (optRecordLogger != null) {
          optRecordLogger.w(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record));
        }
        if ((enabled && BuildConfig.debug) || recordWriter == null) {
        } else {
          recordWriter.w(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record));
        }
      } else if (LogRecord.getLevel(record) == LogRecord.LEVEL_ERROR) {
        LogRecord.setTag(record, LogRecord.getTag(record) + "" + HeaderConfig.getProductVersion());
        if (optRecordLogger != null) {
          optRecordLogger.e(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record));
        }
        if ((enabled && BuildConfig.debug) || recordWriter == null) {
        } else {
          recordWriter.e(LogRecord.getTag(record),
                  LogRecord.getTimestamp(record), LogRecord.getMessage(record));
        }
      }
    }
  }

  public static class LogRecord {
    public static final int LEVEL_BLOCK = 2;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Guarded by locking the list itself. The capacity of 20 is only an initial size; the list
     * grows without limit until the handler appears.
     */
    private static List<LogRecord> pendingRecords = new ArrayList<>(20);
    private int level;
    private String tag;
    private long timestamp;
    private String message;
    private String extra;

    public LogRecord(int level, String tag, long timestamp, String message) {
      this.level = level;
      this.tag = tag;
      this.timestamp = timestamp;
      this.message = message;
    }

    public LogRecord(int level, String tag, long timestamp, String message, String extra) {
      this.level = level;
      this.tag = tag;
      this.timestamp = timestamp;
      this.message = message;
      this.extra = extra;
    }

    public static int getLevel(LogRecord record) {
      return record.level;
    }

    public static String getTag(LogRecord record) {
      return record.tag;
    }

    /**
     * Returns the tag it has just stored.
     */
    public static String setTag(LogRecord record, String tag) {
      return record.tag = tag;
    }

    public static long getTimestamp(LogRecord record) {
      return record.timestamp;
    }

    public static String getMessage(LogRecord record) {
      return record.message;
    }

    public static String getExtra(LogRecord record) {
      return record.extra;
    }

    public static void addPending(LogRecord record) {
      synchronized (pendingRecords) {
        pendingRecords.add(record);
      }
    }

    /**
     * Called from onLooperPrepared on the log thread. Records are dispatched synchronously and the
     * list is cleared under the same lock, so each queued record is handled once.
     */
    public static void flushPending() {
      if (pendingRecords.size() > 0 && getLogHandler() != null) {
        synchronized (pendingRecords) {
          for (LogRecord record : pendingRecords) {
            getLogHandler().dispatch(record);
          }
          pendingRecords.clear();
        }
      }
    }
  }

  /**
   * Only acts in debug builds. It creates or deletes the "locdebug" marker file in external
   * storage to match isDebug; a failure to create the file is logged, not thrown.
   */
  public static void setDebugFileFlag(boolean isDebug) {
    if (BuildConfig.debug) {
      File file = new File(FileUtils.getExternalStoragePath(), "locdebug");
      if (isDebug && !file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          ALLog.d(e);
        }
      }
      if (!isDebug && file.exists()) {
        file.delete();
      }
    }
  }

  /**
   * Goes to OptRecordLogWrapper.recordBlock without writing a recordWriter line, unlike
   * logBlockData.
   */
  public static void logBinaryRecord(int type, byte[] data, String extraData) {
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      //记录量化日志
      OptRecordLogWrapper.recordBlock(type, data, extraData);
    }
  }

  /**
   * Entry point for setting up the uploader; repeat calls do nothing because of LogBootstrap's
   * flag.
   */
  public static void initUpload(String cachePath) {
    LogBootstrap.init(cachePath);
  }

  public static void autoUpload(boolean isFirstProcess) {
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      OptRecordLogWrapper.autoUpload(isFirstProcess);
    }
  }

  public static void configureOptRecord(boolean isFirstProcess) {
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      OptRecordLogWrapper.configure(isFirstProcess);
    }
  }

  /**
   * Writes the data as a log line tagged with its type, then records it in the opt record log.
   */
  public static void logBlockData(int type, byte[] data, String extraData) {
    // Null or empty data gives an empty message; otherwise the bytes are decoded with the platform
    // default charset.
    String msg = "";
    if (data != null && data.length > 0) {
      msg = new String(data);
    }
    recordLog(String.valueOf(type), msg);
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      //记录量化日志
      OptRecordLogWrapper.recordBinary(type, data, extraData);
    }
  }

  public static void recordInts(int type, int value) {
    if (HeaderConfig.getProductId() == 0
            && enabled) {
      OptRecordLogWrapper.recordInts(type, value);
    }
  }

  /**
   * Writes straight to recordWriter on the caller's thread, skipping the handler and
   * optRecordLogger and leaving the tag without a version suffix.
   */
  public static void recordLog(String tag, String msg) {
    long ts = System.currentTimeMillis();
    if ((enabled && BuildConfig.debug) || recordWriter == null) {
    } else {
      recordWriter.i(tag, ts, msg);
    }
  }
}
