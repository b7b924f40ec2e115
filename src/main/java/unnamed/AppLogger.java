/*
 * Static logging gate that forwards messages to a pluggable sink. Each level method returns early
 * when the threshold in level exceeds its android.util.Log priority. A message is also dropped
 * when no sink has been set. The error-style wrappers below all funnel into these level methods.
 */
package unnamed;

import android.util.Log;

public class AppLogger {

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
   * True when the given priority is at or above the threshold, the same rule the level methods use
   * to return early.
   */
  public static boolean isLoggable(int level) {
    return level >= AppLogger.level;
  }

  /**
   * Threshold compared against android.util.Log priorities. The default 6 equals Log.ERROR, so i,
   * v, d and w return early (for INFO, 6 > 4) while e and wtf reach the sink.
   */
  public static int level = 6;

  public static void i(String tag, String log) {
    if (level > Log.INFO)
      return;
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
    // Gated at the ERROR priority, like e, rather than at Log.ASSERT.
    if (level > Log.ERROR)
      return;
    if (sink != null) {
      sink.wtf(tag, log);
    }
  }

  /**
   * The forms the rest of the app calls: a throwable goes to e under the tag "Logger2" with its
   * stack trace; info, log and warn go to i, i and w.
   */
  public static void error(Throwable t) {
    e("Logger2", Log.getStackTraceString(t));
  }

  public static void logError(Throwable t) {
    error(t);
  }

  public static void logException(Throwable t) {
    error(t);
  }

  public static void report(Throwable t) {
    error(t);
  }

  public static void info(String tag, String log) {
    i(tag, log);
  }

  public static void log(String tag, String log) {
    i(tag, log);
  }

  public static void warn(String tag, String log) {
    w(tag, log);
  }

}
