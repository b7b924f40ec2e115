package unnamed;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Plays its sources one after the other in one session; getSource hands out the next one, or null
 * when all were played.
 */
public abstract class AudioSourceTask extends PlayTask {
    public final Queue<AudioSource> sources = new LinkedList<>();

    public AudioSourceTask(short ownerId, AudioSource... sources) {
        this.taskId = generateTaskId();
        this.type = 2;
        this.ownerId = ownerId;
        this.sources.addAll(Arrays.asList(sources));
    }

    public synchronized AudioSource getSource() {
        return sources.poll();
    }

    /**
     * Type 1 is a file at path.
     */
    public static class AudioSource {
        public final int type;
        public final String path;

        public AudioSource(int type, String path) {
            this.type = type;
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public String getPath() {
            return path;
        }
    }
}
