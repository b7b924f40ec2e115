package unnamed;

/**
 * The fields of a table entry that RecordEntry reads from a file.
 */
public abstract class RecordBase {
    public int id;
    public long timestamp;
    public long checksum;
    public long length;
}
