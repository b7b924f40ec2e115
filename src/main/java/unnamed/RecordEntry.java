/*
 * Reads one fixed-size record from a byte source, decoding the record's fields in the layout's
 * byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordEntry extends RecordBase {

    public RecordEntry(ByteSource reader, EntryLayout layout, long entryIndex) throws IOException {
        ByteBuffer intBuffer = ByteBuffer.allocate(8);
        intBuffer.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entries are packed back to back, e.g. offset 64, entrySize 48, index 2 gives 64 + 96 =
        // 160.
        long entryOffset = layout.offset + entryIndex * layout.entrySize;
        // 从文件对应位置读取字段
        id = reader.readInt(intBuffer, entryOffset);
        timestamp = reader.readLong(intBuffer, entryOffset + 8);
        checksum = reader.readLong(intBuffer, entryOffset + 16);
        // length sits at offset 40. No field is read at offsets 24 or 32.
        length = reader.readLong(intBuffer, entryOffset + 40);
    }

}
