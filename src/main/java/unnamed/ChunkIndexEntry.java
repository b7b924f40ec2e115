/*
 * Reads one index entry's end time and then its start time as two 8-byte longs, big-endian when
 * extractor.ended is set.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkIndexEntry extends TimedRecord {

    public ChunkIndexEntry(ByteSource input, Extractor extractor, long index, int sources) throws IOException {
        ByteBuffer readBuffer = ByteBuffer.allocate(8);
        readBuffer.order(extractor.ended ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Example: index 100 and sources 2 give 100 + 32 = 132, so end is read at 132 and start at
        // 140.
        long offset = index + sources * 2 * 8;
        this.endTime = input.readLong(readBuffer, offset);
        this.startTime = input.readLong(readBuffer, offset + 8L);
    }
}
