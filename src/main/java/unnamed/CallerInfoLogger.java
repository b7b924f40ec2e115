package unnamed;

/**
 * Helper that collects caller information and formats log messages.
 */
public class CallerInfoLogger {

    /**
     * When false, no stack trace is captured and nothing is formatted.
     */
    public static boolean enabled;

    public static class CallerInfo {
        public String fileName;
        public String methodName;
        public int lineNumber;
    }

    /** Formats a message with caller information when enabled; nothing is written. */
    public static void log(String format, Object... objects) {
        if (enabled) {
            // Frame 0 is this method, where the Throwable is created, so frame 1 in getCallerInfo
            // is the caller of log.
            CallerInfo info = getCallerInfo(new Throwable().getStackTrace());
            formatMessage(info, format, objects);
            String tag = info.fileName;
        }
    }

    /**
     * Resolves the caller information of an exception when enabled; nothing is written.
     */
    public static void logException(Throwable e) {
        if (enabled) {
            // Here frame 1 is the caller of the method in which e was created.
            String tag = getCallerInfo(e.getStackTrace()).fileName;
        }
    }

    /**
     * Formats a debug message with caller information when enabled; nothing is written.
     */
    public static void logDebug(String fmt, Object... objects) {
        if (enabled) {
            CallerInfo info = getCallerInfo(new Throwable().getStackTrace());
            formatMessage(info, fmt, objects);
            String tag = info.fileName;
        }
    }

    /**
     * Formats a verbose message with caller information when enabled; nothing is written.
     */
    public static void logVerbose(String fmt, Object... objects) {
        if (enabled) {
            CallerInfo info = getCallerInfo(new Throwable().getStackTrace());
            formatMessage(info, fmt, objects);
            String tag = info.fileName;
        }
    }

    /** Extract the caller's file name, method name and line number. */
    public static CallerInfo getCallerInfo(StackTraceElement[] stackTrace) {
        CallerInfo info = new CallerInfo();
        // With fewer than two frames, fileName and methodName stay null and lineNumber stays 0.
        if (stackTrace.length > 1) {
            info.fileName = stackTrace[1].getFileName();
            // Example: "Foo.java" becomes "Foo".
            if(info.fileName != null && info.fileName.endsWith(".java")) {
                info.fileName = info.fileName.substring(0,info.fileName.length() - 5);
            }
            info.methodName = stackTrace[1].getMethodName();
            info.lineNumber = stackTrace[1].getLineNumber();
        }
        return info;
    }

    public static String formatMessage(CallerInfo info, String message, Object... objects) {
        StringBuilder b = new StringBuilder();
        // Example: method run at line 42 with "done" gives "[run():42]done".
        b.append("[").append(info.methodName).append("():").append(info.lineNumber).append("]").append(format(message, objects));
        return b.toString();
    }

    /**
     * Formats the message only when arguments are supplied.
     */
    public static String format(String message, Object... objects) {
        // Without arguments the message is returned unchanged, so a '%' in it is not parsed as a
        // format specifier.
        if (objects.length == 0) {
            return message;
        }
        return String.format(message, objects);
    }
}
