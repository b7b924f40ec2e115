/*
 * Delegating InputStream that stores the last IOException thrown by read or skip, so the failure
 * can be read back through getException even if the code that read the stream caught it. Instances
 * are reused through a static queue: obtain takes one from the queue, or creates one, and points
 * it at a stream, while release clears both fields and puts it back. Only the queue is locked,
 * around each poll and offer; an instance's own fields have no locking.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class RecyclableInputStream extends InputStream {
    @GuardedBy("POOL")
    public static final Queue<RecyclableInputStream> pool = ByteSizeUtil.createQueue(0);
    public IOException exception;
    public InputStream wrapped;

    @NonNull
    public static RecyclableInputStream obtain(@NonNull InputStream inputStream) {
        RecyclableInputStream recyclableInputStream;
        synchronized (pool) {
            recyclableInputStream = pool.poll();
        }
        if (recyclableInputStream == null) {
            recyclableInputStream = new RecyclableInputStream();
        }
        recyclableInputStream.setInputStream(inputStream);
        return recyclableInputStream;
    }

    @Override
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        // Closing closes only the wrapped stream and does not return this object to the queue, so
        // release has to be called separately.
        this.wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Nullable
    public IOException getException() {
        return this.exception;
    }

    public void setInputStream(@NonNull InputStream inputStream) {
        this.wrapped = inputStream;
    }

    @Override
    public int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            // The exception is stored and then rethrown, so callers still see the failure
            // directly.
            this.exception = e;
            throw e;
        }
    }

    public void release() {
        // Clearing the stored exception before pooling keeps an old failure from showing up for
        // the next user. Once wrapped is null, no stream method may be called until obtain assigns
        // a new stream.
        this.exception = null;
        this.wrapped = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return this.wrapped.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return this.wrapped.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return this.wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
