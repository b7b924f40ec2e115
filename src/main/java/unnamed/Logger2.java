package unnamed;

import android.util.Log;

public class Logger2 {

  public interface LogSink {
    void i(String tag, String log);
    void v(String tag, String log);
    void d(String tag, String log);
    void w(String tag, String log);
    void e(String tag, String log);
    void wtf(String tag, String log);
  }

  public static LogSink sink;

  /**
   * True when level is at or above the threshold, matching the per-method checks.
   */
  public static boolean isLoggable(int level) {
    return level >= Logger2.level;
  }

  /**
   * 6 is Log.ERROR, so by default only e and wtf pass.
   */
  public static int level = 6;

  public static void i(String tag, String log) {
    if (level > Log.INFO)
      return;
    // Nothing is written until a sink is set.
    if (sink != null) {
      sink.i(tag, log);
    }
  }

  public static void v(String tag, String log) {
    if (level > Log.VERBOSE)
      return;
    if (sink != null) {
      sink.v(tag, log);
    }
  }

  public static void d(String tag, String log) {
    if (level > Log.DEBUG)
      return;
    if (sink != null) {
      sink.d(tag, log);
    }
  }

  public static void w(String tag, String log) {
    if (level > Log.WARN)
      return;
    if (sink != null) {
      sink.w(tag, log);
    }
  }

  public static void e(String tag, String log) {
    if (level > Log.ERROR)
      return;
    if (sink != null) {
      sink.e(tag, log);
    }
  }

  public static void wtf(String tag, String log) {
    // wtf uses the same ERROR threshold as e.
    if (level > Log.ERROR)
      return;
    if (sink != null) {
      sink.wtf(tag, log);
    }
  }

  /**
   * Logs the throwable with its stack trace at ERROR.
   */
  public static void logException(Throwable e) {
    e("Exception", Log.getStackTraceString(e));
  }

}
