/*
 * Builds the uploader that LogDispatcher writes records to, and starts feedback uploads. init sets
 * up a LogUploader whose debug flags follow the build's debug setting, then publishes it as
 * LogDispatcher.recordWriter. A static flag makes later init calls do nothing. uploadFeedback
 * stores the feedback time and sends an upload command through the up-tunnel.
 */
package com.amap.location.sdk.log;

import com.amap.location.logupload.command.UploadCommand;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.sdk.feedback.FeedbackTimeStore;
import com.amap.location.sdk.log.upload.LogUploader;
import com.amap.location.sdk.uptunnel.UpTunnelConfig;
import com.amap.location.support.log.ALLog;

public class LogBootstrap {
  /**
   * Set only after the writer is published, so if logRecorder.init throws, this stays false and a
   * later init call tries again.
   */
  private static boolean initialized = false;

  public static void init(String cachePath) {
    if (initialized) {
      return;
    }
    LogUploader logRecorder = new LogUploader();
    LogUploader.Config config = new LogUploader.Config();
    config.debug = BuildConfig.debug;
    if (BuildConfig.debug) {
      config.printDebug = true;
      config.traceDebug = true;
    } else {
      config.printDebug = false;
      config.traceDebug = false;
    }
    config.cachePath = cachePath;
    config.productCode = 104;
    logRecorder.init(config);
    LogDispatcher.recordWriter = logRecorder;
    initialized = true;
  }

  public static void uploadFeedback() {
    FeedbackTimeStore.setFeedbackTime(System.currentTimeMillis());
    UpTunnelConfig.execCommand(UploadCommand.create(4));
    if (BuildConfig.debug) {
      ALLog.d("loclogwrapper", "用户反馈-开始上传");
    }
  }
}
