/*
 * Receives AMR chunks from a recorder, passes each chunk to every registered record task, and
 * counts them into segments of at most 8000 bytes; when a chunk would not fit, the segment
 * consumer's data is queued. A writer thread started by start() takes queued segments, encrypts
 * them and appends them to a temp file opened by onCreateFile. Chunks are ignored until start()
 * sets isRunning. stop() drains the queue, ends the writer, closes the file and stops all tasks.
 */
package unnamed;

import androidx.collection.ArrayMap;

import com.autonavi.business.jni.AppServer;
import com.autonavi.utils.io.IOUtil;
import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.record.api.AmrSupporter;
import com.valdevia.android.record.api.IAudioRecordTask;
import com.valdevia.android.record.api.bean.AudioData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AMR 文件输出
 */
public class AmrFileConsumer implements Runnable, AmrSupporter.AmrConsumer, AmrSupporter.OnOffSwitcher {
    public AppContext context;

    // 输出文件句柄。
    public RandomAccessFile audioFile;

    // 用于录音输出到文件的线程。
    public Thread recordingThread;

    // Whether we're recording right now or not.
    public volatile boolean isRunning;

    // Segments waiting to be written to the file.
    // 阻塞队列
    public final LinkedBlockingQueue<byte[]> dataQueue;

    // 当前段的数据已经获取的字节长度
    public int segmentBytes;

    // 给ajx运行时提供的帧数据消费者。
    public AmrSupporter.AjxConsumer segmentConsumer;

    /**
     * Copy-on-write, so onAmrFeed can iterate on the recorder thread while tasks change elsewhere;
     * each loop walks a snapshot, which also lets the id-based methods remove entries mid-loop.
     */
    public List<IAudioRecordTask> tasks;

    public AmrFileConsumer(AppContext context) {
        this.context = context;
        dataQueue = new LinkedBlockingQueue<>();
        tasks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onAmrFeed(byte[] data, int length) {
        if (!isRunning) {
            return;
        }
        for (IAudioRecordTask task : tasks) {
            task.onAmrFeed(data, length);
        }
        // 每段最多 8000 字节，超出后把当前段交给写文件线程
        if (8000 - segmentBytes >= length) {
            segmentBytes += length;
        } else {
            if (segmentConsumer != null) {
                byte[] segAmrData = segmentConsumer.getSegmentAmrData();
                enqueueFrame(segAmrData);
            }
            segmentBytes = length;
        }
    }

    public final void enqueueFrame(byte[] tempData) {
        try {
            // The queue is unbounded, so this normally returns at once; on interrupt the exception
            // is logged and the thread's interrupt status is restored.
            dataQueue.put(tempData);
        } catch (InterruptedException e) {
            AppLogger.logException(e);
            Thread.currentThread().interrupt();
        }
        if (context.getConfig().isDebug()) {
            String s = "add one amr frame tempData.length:" + tempData.length + ", try to notify";
        }
    }

    /**
     * Blocks in take() until a segment arrives; an interrupt propagates to run(), which is how
     * stop() wakes and ends the writer.
     */
    public final void writeNextFrame() throws InterruptedException {
        // 阻塞式等待
        byte[] data = dataQueue.take();
        writeFrame(data);
    }

    private void writeFrame(byte[] data) {
        // Uses the same lock that onCreateFile and stop take to replace or close audioFile; a null
        // handle or null encrypted result skips the segment, and an IOException drops it after
        // logging.
        synchronized (this) {
            byte[] bytes = encryptBytes(data);
            if (audioFile != null && bytes != null) {
                try {
                    audioFile.seek(audioFile.length());
                    audioFile.write(bytes, 0, bytes.length);
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
    }

    @Override
    public void onCreateFile() {
        File tempDir = new File(getTempDir(context));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File destFile;
        // Each pass allocates a new audio handle and records an AudioData with the start time; the
        // file name is that millisecond time plus "_0.temp", and an existing file of that name
        // makes the loop retry with another handle.
        do {
            int newHandle = AudioHandleManager.getInstance().updateCurHandle();
            long startTime = System.currentTimeMillis();
            AudioData au = new AudioData();
            au.setStartTime(startTime);
            AudioHandleManager.getInstance().putAudioDataToSparseArray(newHandle, au);

            destFile = new File(tempDir.getAbsolutePath(), startTime + "_0.temp");
        } while (destFile.exists());

        try {
            FileUtil.createNewFile(destFile);
            ArrayMap<String, String> logMap = new ArrayMap<>();
            String action = "AmrFileConsumer.onCreateFile()";
            logMap.put("action", action);
            logMap.put("file", destFile.getAbsolutePath());
            IAlcService alcService = ServiceLocator.getService(IAlcService.class);
            alcService.addALCLog("audio_record", logMap);
        } catch (IOException e) {
            AppLogger.logException(e);
        }

        // If creation failed, the old handle stays in place, and writes are skipped while it is
        // null; mode "rws" writes content and metadata to storage synchronously on each update.
        if (destFile.exists()) {
            try {
                synchronized (this) {
                    IOUtil.closeQuietly(audioFile);
                    audioFile = new RandomAccessFile(destFile, "rws");
                }
            } catch (FileNotFoundException e) {
                AppLogger.logException(e);
            }
        }
    }

    public final void clearTasks() {
        for (IAudioRecordTask task : tasks) {
            task.stopTask();
        }
        tasks.clear();
    }

    /**
     * Cancels and removes every task with this id; stopTask does the same with stopTask(), and
     * removeTask only detaches without notifying the task.
     */
    public void cancelTask(long currRecId) {
        for (IAudioRecordTask task : tasks) {
            if (task.getTaskId() == currRecId) {
                task.cancelTask();
                tasks.remove(task);
            }
        }
    }

    public void stopTask(long currRecId) {
        for (IAudioRecordTask task : tasks) {
            if (task.getTaskId() == currRecId) {
                task.stopTask();
                tasks.remove(task);
            }
        }
    }

    public void removeTask(long currRecId) {
        for (IAudioRecordTask task : tasks) {
            if (task.getTaskId() == currRecId) {
                tasks.remove(task);
            }
        }
    }


    public void addTask(IAudioRecordTask task) {
        if (task != null) {
            tasks.add(task);
            task.start();
        }
    }

    public void setSegmentConsumer(AmrSupporter.AjxConsumer segmentConsumer) {
        this.segmentConsumer = segmentConsumer;
    }

    public static String getTempDir(AppContext context) {
        return RecordStorage.getRecordDir(context) + File.separator + "temp";
    }

    /**
     * amr文件加密
     */
    public static byte[] encryptBytes(byte[] bytes){
        // Null passes through as null, which writeFrame treats as nothing to write.
        if(bytes == null){
            return null;
        }
        return AppServer.encryptBytes(bytes);
    }

    @Override
    public void run() {
        // Ends when stop() clears the volatile flag or interrupts a blocked take().
        while (isRunning == true) {
            try {
                writeNextFrame();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    @Override
    public void start() {
        ArrayMap<String, String> logMap = new ArrayMap<>();
        String action = "AmrFileConsumer.start()";
        logMap.put("action", action);
        logMap.put("mIsRunning", "" + isRunning);
        // A repeated start only logs and returns; otherwise a file is opened if none is open, as
        // after stop(), and a new writer thread starts.
        if (isRunning) {
            logMap.put("msg", "mIsRunning == true，return");
            IAlcService alcService = ServiceLocator.getService(IAlcService.class);
            alcService.addALCLog("audio_record", logMap);
            return;
        }
        IAlcService alcService = ServiceLocator.getService(IAlcService.class);
        alcService.addALCLog("audio_record", logMap);
        isRunning = true;

        if (audioFile == null) {
            onCreateFile();
        }
        recordingThread = new Thread(this);
        recordingThread.start();
    }

    @Override
    public void stop() {
        context.getConfig().isDebug();

        if (!isRunning) {
            return;
        }
        // Clearing the flag first makes onAmrFeed drop new chunks and lets run() exit after its
        // current write.
        isRunning = false;

        // 把队列中剩余的数据写完
        byte[] data;
        // Remaining segments are written on the caller's thread through non-blocking poll; the
        // lock in writeFrame keeps any write the writer thread is still doing from overlapping the
        // close below.
        while ((data = dataQueue.poll()) != null) {
            writeFrame(data);
            context.getConfig().isDebug();
        }

        if (recordingThread != null) {
            recordingThread.interrupt();
            recordingThread = null;
        }

        synchronized (this) {
            IOUtil.closeQuietly(audioFile);
            audioFile = null;
        }
        clearTasks();
    }
}
