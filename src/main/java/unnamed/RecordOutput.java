package unnamed;

import java.io.IOException;

/**
 * Where a recorder writes its encoded audio; getResult describes what was written.
 */
public interface RecordOutput {
    void open() throws IOException;

    void write(byte[] data, int length) throws IOException;

    void close();

    RecordResult getResult();
}
