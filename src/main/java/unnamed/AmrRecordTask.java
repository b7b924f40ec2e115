package unnamed;

import com.valdevia.android.record.api.IAudioRecordTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A record task served from the record service's AMR stream while that service records: the frames
 * fed from start to stop are written to the task's file after an AMR header, and the task is told
 * as AudioService's own recordings tell it.
 */
public class AmrRecordTask implements IAudioRecordTask {
    public final AudioRecordTask task;
    public String path;
    public FileOutputStream out;
    public long startTime;

    public AmrRecordTask(AudioRecordTask task) {
        this.task = task;
    }

    @Override
    public long getTaskId() {
        return task.getTaskId();
    }

    @Override
    public synchronized void start() {
        path = task.getAudioPath();
        if (path == null || path.isEmpty()) {
            path = AudioUtils.getFileName(String.valueOf(task.getTaskId())) + ".amr";
        }
        FileAudioOutput output = new FileAudioOutput(path);
        try {
            output.open();
            out = output.out;
            out.write(AmrEncoder.HEADER);
        } catch (IOException e) {
            close();
            task.onProgress(new RecordException(-9, "output open error: " + e.getMessage()));
            return;
        }
        startTime = System.currentTimeMillis();
        task.onStart();
    }

    /**
     * The stream's own header, at its very start, is not written twice.
     */
    @Override
    public synchronized void onAmrFeed(byte[] data, int length) {
        if (out == null) {
            return;
        }
        int from = length >= AmrEncoder.HEADER.length && data[0] == '#' && data[1] == '!' ? AmrEncoder.HEADER.length : 0;
        try {
            out.write(data, from, length - from);
        } catch (IOException e) {
            AudioLog.error("AmrRecordTask", "write error: " + e.getMessage());
            close();
            FileUtil.deleteFile(new java.io.File(path));
            task.onProgress(new RecordException(-9, "output write error: " + e.getMessage()));
        }
    }

    @Override
    public synchronized void stopTask() {
        if (close()) {
            RecordResult result = new RecordResult(path, System.currentTimeMillis() - startTime);
            result.setStopReason(0);
            task.onFinish(result);
        }
    }

    @Override
    public synchronized void cancelTask() {
        if (close()) {
            FileUtil.deleteFile(new java.io.File(path));
            task.onCancel();
        }
    }

    private boolean close() {
        if (out == null) {
            return false;
        }
        IoUtils.closeQuietly(out);
        out = null;
        return true;
    }
}
