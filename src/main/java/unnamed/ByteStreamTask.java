package unnamed;

/**
 * Plays audio held in memory, such as a downloaded clip.
 */
public abstract class ByteStreamTask extends PlayTask {
    public final byte[] stream;

    public ByteStreamTask(short ownerId, byte[] stream) {
        this.taskId = generateTaskId();
        this.type = 1;
        this.ownerId = ownerId;
        this.stream = stream;
    }

    public byte[] getStream() {
        return stream;
    }
}
