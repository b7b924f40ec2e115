package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the encoded audio to a file. The recording's duration is the time from open to close.
 */
public class FileAudioOutput implements RecordOutput {
    public final String path;
    public FileOutputStream out;
    public long openTime;
    public long duration;

    public FileAudioOutput(String path) {
        this.path = path;
    }

    @Override
    public void open() throws IOException {
        FileUtil.createNewFile(new File(path));
        out = new FileOutputStream(path);
        openTime = System.currentTimeMillis();
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        if (length > 0) {
            out.write(data, 0, length);
        }
    }

    @Override
    public void close() {
        duration = System.currentTimeMillis() - openTime;
        IoUtils.closeQuietly(out);
    }

    /**
     * Null when nothing was written.
     */
    @Override
    public RecordResult getResult() {
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        return new RecordResult(path, duration);
    }
}
