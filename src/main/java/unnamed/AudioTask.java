package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the record and play tasks: an id unique in the process and a type.
 */
public abstract class AudioTask {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public long taskId;
    public short type;

    public static long generateTaskId() {
        return NEXT_ID.getAndIncrement();
    }

    public long getTaskId() {
        return taskId;
    }

    public short getType() {
        return type;
    }
}
