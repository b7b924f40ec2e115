package unnamed;

/**
 * Whether a pooled object is in its pool; PoolFactory's pools set it as they hand it out and take
 * it back, and the object checks it before use.
 */
public class PoolStateHolder {
    public volatile boolean isReleased;

    public void setRecycled(boolean isRecycled) {
        this.isReleased = isRecycled;
    }

    public void throwIfRecycled() {
        if (isReleased) {
            throw new IllegalStateException("Already released");
        }
    }
}
