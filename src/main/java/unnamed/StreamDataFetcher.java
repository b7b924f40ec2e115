/*
 * Wraps an input stream in a pooled buffered stream that is marked at its start, so each rewind
 * resets that same stream back to the mark. The factory creates one fetcher per incoming stream,
 * and all of them share its byte pool.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Rewinds a buffered {@link InputStream} so it can be read again.
 */
public final class StreamDataFetcher implements Rewinder<InputStream> {

    public final PooledBufferedInputStream bufferedStream;

    public StreamDataFetcher(InputStream stream, BytePool byteArrayPool) {
        bufferedStream = new PooledBufferedInputStream(stream, byteArrayPool);
        // 5 MB mark limit
        bufferedStream.mark(5242880);
    }

    @Override
    public void release() {
        bufferedStream.release();
    }

    public void resetBuffer() {
        bufferedStream.resetMarkLimit();
    }

    @NonNull
    @Override
    public InputStream rewind() throws IOException {
        bufferedStream.reset();
        // Returns the same buffered object each time rather than a new stream.
        return bufferedStream;
    }

    /**
     * Builds one fetcher per stream, all drawing on the same BytePool.
     */
    public static final class Factory implements Rewinder.Factory<InputStream> {
        public final BytePool byteArrayPool;

        public Factory(BytePool byteArrayPool) {
            this.byteArrayPool = byteArrayPool;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public Rewinder<InputStream> build(InputStream data) {
            return new StreamDataFetcher(data, byteArrayPool);
        }
    }
}
