package unnamed;

/**
 * Where a file's table of entries starts, how long each entry is, and the file's byte order.
 */
public class EntryLayout {
    public boolean bigEndian;
    public long offset;
    public long entrySize;
}
