/*
 * Debug logging that either forwards to an externally registered logger or queues work on one
 * low-priority background thread, which appends lines to a size-rotated file under the SDK base
 * path. The static d and e entry points are gated by the isLog flag set through init or setLog.
 * setLog also derives the log directory, so the SDK base path must already be available at that
 * moment or file writes are skipped. LoggerThread drains a FIFO of runnables, and each write task
 * asks FileLogger to ensure or rotate the file before appending one line. Messages use "{?}"
 * placeholders filled from the varargs by msgFromParams.
 */
package com.autonavi.link.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.network.StringConcatUtils;
import com.autonavi.link.LinkSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Logger
{
    /**
     * 默认日志TAG
     */
    private static final String DEFAULT_TAG     = "LinkSDK";
    /**
     * Used only when converting an existing log file's numeric timestamps into readable form.
     */
    private static SimpleDateFormat df          = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static FileLogger          fileLogger  = new FileLogger();
    private static Calendar     calendar    = null;
    /**
     * When set and logging is on, d and e delegate to this logger and skip the internal queue
     * entirely.
     */
    private static ILogger              mExternalLogger = null;
    /**
     * Master switch: while false, d and e do nothing, and createFile does not recreate the log
     * directory.
     */
    private static boolean              isLog       = false;

    /**
     * Lazily created singleton whose constructor starts the worker thread, so the first logging
     * call is what spawns it.
     */
    public static class LoggerThread
    {
        private List<Runnable> taskLogList;
        private boolean        isRunning;
        private Object         locker;
        private boolean        isWait;
        private static LoggerThread instance;

        /**
         * 获取实例
         *
         * @return LoggerThread
         */
        public static synchronized LoggerThread getInstance()
        {
            if (instance == null)
            {
                instance = new LoggerThread();
            }
            return instance;
        }

        private LoggerThread()
        {
            taskLogList = Collections.synchronizedList(new LinkedList<Runnable>());
            locker = new Object();
            isWait = false;
            initThread();
        }

        /**
         * The loop keeps running while isRunning stays true, and nothing shown ever clears it, so
         * the thread lives for the rest of the process.
         */
        private void initThread()
        {
            isRunning = true;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    setLowThreadPriority();
                    while (isRunning)
                    {
                        try
                        {
                            excuteTask();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }, "LoggerThread").start();
        }

        /**
         * Runs one queued task per call, or blocks when the queue is empty. Task exceptions are
         * swallowed so that a single bad message cannot end the loop.
         */
        private void excuteTask() throws InterruptedException
        {
            if (taskLogList.size() > 0)
            {
                try
                {
                    Runnable task;
                    task = taskLogList.remove(0);
                    task.run();
                }
                catch (Throwable localThrowable) {}
            }
            else
                synchronized (locker)
                {
                    // The emptiness check is repeated under the lock. A producer's notifyLock must
                    // wait for this lock, so an add that races the first size check is either seen
                    // here or its notify arrives after wait has begun.
                    if (taskLogList.isEmpty())
                    {
                        isWait = true;
                        locker.wait();
                        isWait = false;
                    }
                }
        }

        /**
         * Notifies only when the worker has flagged itself as waiting; otherwise the worker will
         * find the task on its next pass anyway.
         */
        private void notifyLock()
        {
            try
            {
                synchronized (locker)
                {
                    if (isWait)
                    {
                        locker.notify();
                    }
                }
            }
            catch (Throwable e) {}
        }

        public void destory()
        {
        }

        private void setLowThreadPriority()
        {
            try
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            }
            catch (Throwable e) {}
        }

        /**
         * 写日志缓存区
         */
        public void write(final String tag, final String msg, final Object... params)
        {
            // The timestamp is captured at enqueue time, so the file records when the call was
            // made rather than when the background thread got to it.
            final long now = System.currentTimeMillis();
            taskLogList.add(new Runnable()
            {
                @Override
                public void run()
                {
                    setLowThreadPriority();
                    // The line is dropped when no file can be prepared, for example when no base
                    // path was known at setLog time.
                    if (fileLogger.createFile())
                    {
                        fileLogger.write(tag, now, msg, params);
                    }
                }
            });
            notifyLock();
        }

        /**
         * 在日志线程中格式化调试信息
         */
        public void d(final String tag, final String msg, final Object... params)
        {
            final long now = System.currentTimeMillis();
            taskLogList.add(new Runnable()
            {
                @Override
                public void run()
                {
                    StringBuffer sb = new StringBuffer();
                    msgFromParams(sb, msg, params);
                }
            });
            notifyLock();
        }

        /**
         * 在日志线程中格式化错误信息及异常堆栈
         */
        public void e(final String tag, final String msg, final Throwable e, final Object... params)
        {
            final long now = System.currentTimeMillis();
            taskLogList.add(new Runnable()
            {
                @Override
                public void run()
                {
                    StringBuffer sb = new StringBuffer();
                    msgFromParams(sb, msg + Log.getStackTraceString(e), params);
                    String content = sb.toString();
                }
            });
            notifyLock();
        }
    }

    /**
     * Used only from tasks on the logger thread, which run one at a time, so the shared buffer and
     * file fields are never touched concurrently.
     */
    public static class FileLogger
    {

        private boolean       isCheckedLogDir = false;                      // 是否检查log日志文件夹
        private boolean       isLogFileExist  = false;                      // 是否创建log日志文件
        private static final String FILE_NAME       = "linkSdk.log";
        private File                mCurrentLogFile;
        private String              filePath;
        private boolean             isWriteLog;

        // 最大每个日志文件大小20M
        private final static long   MAX_FILE_SIZE   = 20 * 1024 * 1024L;

        // 最大50个日志文件
        private final static int    MAX_LOG_NUMBER  = 50;

        public FileLogger()
        {
            lastSaveLogTime = SystemClock.elapsedRealtime();
        }

        /**
         * Returns whether the current file is ready for appending. It is false when filePath was
         * never set, when creation fails, or when rotation fails. The File object is built once
         * and is replaced only by resetLogFiles.
         */
        private boolean createFile()
        {
            if (TextUtils.isEmpty(filePath))
            {
                return false;
            }
            if (mCurrentLogFile == null)
            {
                mCurrentLogFile = new File(filePath, FILE_NAME);
            }
            try
            {
                if (!mCurrentLogFile.exists())
                {
                    // The directory is rebuilt only while logging is enabled, in case it was
                    // deleted after setLog created it.
                    if (isLog)
                    {
                        createFilePath();
                    }
                    return mCurrentLogFile.createNewFile();
                }
                else
                {
                    // 如果大于20M则需要重置日志文件
                    if (mCurrentLogFile.length() > MAX_FILE_SIZE)
                    {
                        return resetLogFiles();
                    }
                    else
                    {
                        return true;
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Shifts numbered backups up by one before starting an empty file. For example,
         * linkSdk.log, .1 and .2 become .1, .2 and .3, plus a new empty linkSdk.log. The loop
         * counts downward so each rename targets a slot that was already vacated.
         */
        private boolean resetLogFiles() throws IOException
        {
            String parent = mCurrentLogFile.getParent();
            String name = mCurrentLogFile.getName();

            // 删除第51个文件
            File overflowFile = new File(parent, mCurrentLogFile.getName() + "." + (MAX_LOG_NUMBER + 1));
            if (overflowFile.exists())
            {
                overflowFile.delete();
            }

            // 所有文件序号+1
            for (int i = MAX_LOG_NUMBER; i > 0; i--)
            {
                File file = new File(parent, mCurrentLogFile.getName() + "." + i);
                if (file.exists())
                {
                    file.renameTo(new File(parent, mCurrentLogFile.getName() + "." + (i + 1)));
                }
            }

            // 当前文件作为第一份文件
            mCurrentLogFile.renameTo(new File(parent, mCurrentLogFile.getName() + "." + 1));

            // 创建新文件
            mCurrentLogFile = new File(parent, name);
            return mCurrentLogFile.createNewFile();
        }

        /**
         * Opens, writes and closes the file on every call, appending when isResume is true. It
         * returns true only if the write completed, and errors are swallowed.
         */
        private boolean writeFile(byte[] buf, boolean isResume)
        {
            OutputStream os = null;
            boolean rst = false;
            try
            {
                os = new FileOutputStream(mCurrentLogFile, isResume);
                os.write(buf);
                rst = true;
            }
            catch (Exception e)
            {
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return rst;
        }

        private StringBuffer buffer        = new StringBuffer();
        private long         lastSaveLogTime = 0;     // 最后保存日志时间

        /**
         * Sets filePath to basePath + "/autolog/". If the base path is empty, filePath keeps its
         * previous value, which stays null if it was never set.
         */
        public void createFilePath()
        {
            String basePath = LinkSDK.getInstance().getBasePath();
            if (TextUtils.isEmpty(basePath))
            {
                return;
            }
            filePath = StringConcatUtils.concat(basePath, "/autolog/");
            try
            {

                if (isLog)
                {
                    File dir = new File(filePath);
                    if (dir.exists())
                    {
                        // A plain file occupying the directory path is deleted so that a real
                        // directory can be created in its place.
                        if (!dir.isDirectory())
                        {
                            dir.delete();
                            dir.mkdirs();
                        }
                    }
                    else
                    {
                        dir.mkdirs();
                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        public void write(final String tag, final long now, final String msg, final Object... params)
        {

            // Line format is Date.toString() of the event time, "##/", tag, ":", message, CRLF,
            // e.g. "...##/LinkSDK:connected 3".
            buffer.append(new Date(now)).append("##");
            buffer.append("/").append(tag).append(":");
            msgFromParams(buffer, msg, params);
            buffer.append("\r\n");
            writeFile(buffer.toString().getBytes(), true);
            lastSaveLogTime = SystemClock.elapsedRealtime();
            // The buffer is cleared after each line so that the next call starts fresh.
            buffer.setLength(0);
        }
    }

    /**
     * Fields are not zero-padded, so 09:05:03.007 is rendered as "9:5:3.7".
     */
    private static void formatDate(StringBuffer buf, long now)
    {
        if (calendar == null)
        {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(now);

        buf.append(calendar.get(Calendar.YEAR));
        buf.append("-");
        // 月份是从0开始的
        buf.append(calendar.get(Calendar.MONTH) + 1);
        buf.append("-");
        buf.append(calendar.get(Calendar.DAY_OF_MONTH));
        buf.append(" ");
        buf.append(calendar.get(Calendar.HOUR_OF_DAY));
        buf.append(":");
        buf.append(calendar.get(Calendar.MINUTE));
        buf.append(":");
        buf.append(calendar.get(Calendar.SECOND));
        buf.append(".");
        buf.append(calendar.get(Calendar.MILLISECOND));
        buf.append(" ");
    }

    /**
     * Splits on "{?}" with limit -1 so trailing empty segments survive, then interleaves segments
     * with params. For example, "a{?}b{?}" with params [1] yields segments ["a","b",""], count 1,
     * and the result "a1b". Unfilled placeholders vanish and extra params are ignored. A null
     * params array appends msg unchanged.
     */
    private static void msgFromParams(StringBuffer sb, String msg, Object... params)
    {
        if (msg == null)
        {
            return;
        }

        if (params == null)
        {
            sb.append(msg);
            return;
        }

        String[] segments = msg.split("\\{\\?\\}", -1);
        int count = Math.min(segments.length - 1, params.length);
        for (int i = 0; i < count; i++)
        {
            Object param = params[i];
            sb.append(segments[i]).append(param);
        }
        for (int i = count; i < segments.length; i++)
        {
            sb.append(segments[i]);
        }
    }

    public static boolean getIsLog()
    {
        return isLog;
    }

    public static void init(boolean isLog)
    {
        setLog(isLog);
    }

    /**
     * The directory is derived from the SDK base path as it stands now, so calling this before
     * that path is available leaves file logging without a target until setLog is called again.
     */
    public static void setLog(boolean isLog)
    {
        Logger.isLog = isLog;
        // 根据传入的字段确定日志目录，需要写日志时创建目录
        fileLogger.createFilePath();
    }

    public static void main(String[] args)
    {
        File file = new File("F:\\log", "autolog.log");
        transtorLogTimeStamp(file);
    }

    /**
     * Writes file.new beside the input. When the text before "##/" parses as epoch milliseconds, a
     * bracketed formatted time is prefixed to the line; otherwise the line is copied unchanged.
     * Output is flushed in pieces whenever the buffer passes 10000 characters.
     */
    private static void transtorLogTimeStamp(File file)
    {
        FileInputStream input = null;
        OutputStream out = null;
        try
        {
            File newFile = new File(file.getParent(), file.getName() + ".new");
            out = new FileOutputStream(newFile);
            input = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line = null;

            StringBuffer sb = new StringBuffer();
            while ((line = reader.readLine()) != null)
            {
                int separatorIndex = line.indexOf("##/");
                // An index of 0 means there is no prefix at all, so only a positive index is
                // treated as a timestamp candidate.
                if (separatorIndex > 0)
                {
                    String time = line.substring(0, separatorIndex);
                    try
                    {
                        long timestamp = Long.parseLong(time);
                        sb.append("[").append(df.format(new Date(timestamp))).append("]");
                        sb.append(line);
                    }
                    catch (Exception e)
                    {
                        sb.append(line);
                        e.printStackTrace();
                    }
                }
                else
                {
                    sb.append(line);
                }

                sb.append("\r\n");
                if (sb.length() > 10000)
                {
                    out.write(sb.toString().getBytes());
                    sb.setLength(0);
                }
            }
            out.write(sb.toString().getBytes());
            out.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void setExternalLogger(ILogger logger)
    {
        // A null logger is rejected with a NullPointerException instead of silently disabling
        // delegation.
        Objects.requireNonNull(logger, "Logger is null?");

        mExternalLogger = logger;
    }

    /**
     * Forwarded whenever an external logger is registered, regardless of the isLog flag.
     */
    public static void actionLogAuto(String eventid, String eventvalue, HashMap<String, String> params)
    {
        if (mExternalLogger != null)
        {
            mExternalLogger.actionLogAuto(eventid, eventvalue, params);
        }
    }

    public static void D(String msg, Object... params)
    {
        d(DEFAULT_TAG, msg, params);
    }

    public static void E(String msg, Throwable e, Object... params)
    {
        e(DEFAULT_TAG, msg, e, params);
    }
    
    public static void pd(String msg, Object... params)
    {
        d("pino", msg, params);
    }
    
    /**
     * Each message is queued twice on the internal path: once for formatting and once for the file
     * write. Both are skipped when isLog is false.
     */
    public static void d(String tag, String msg, Object... params)
    {
        if (isLog && mExternalLogger != null)
        {
            mExternalLogger.d(tag, msg, null, params);
        }
        else
        {
            if (isLog)
            {
                LoggerThread.getInstance().d(tag, msg, params);
            }
            if (isLog)
            {
                LoggerThread.getInstance().write(tag, msg, params);
            }
        }

    }

    public static void d(Class clazz, String msg, Object... params)
    {
        d(clazz.getSimpleName(), msg, params);
    }

    /**
     * On the internal path the file line contains only msg and params; the stack trace is used
     * only by the separate formatting task.
     */
    public static void e(String tag, String msg, Throwable e, Object... params)
    {
        if (isLog && mExternalLogger != null)
        {
            mExternalLogger.e(tag, msg, e, params);
        }
        else
        {
            if (isLog)
            {
                LoggerThread.getInstance().e(tag, msg, e, params);
            }
            if (isLog)
            {
                LoggerThread.getInstance().write(tag, msg, params);
            }
        }

    }
}
