package com.amap.api.services.network;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that can go back to any position between the reset point and the limit: the
 * image loader reads an image's header, then rewinds to decode it. While allowExpire is false the
 * limit grows by 1024 bytes whenever a read would pass it, so no mark expires.
 */
public final class MarkableInputStream extends InputStream {
    private static final int LIMIT_INCREMENT = 1024;

    private final InputStream in;
    public long offset;
    public long resetPosition;
    public long limit;
    public boolean allowExpire = true;
    private long markPosition;

    public MarkableInputStream(InputStream in, int size) {
        if (!in.markSupported()) {
            in = new BufferedInputStream(in, size > 0 ? size : 4096);
        }
        this.in = in;
    }

    public void setLimit(long newLimit) {
        try {
            if (resetPosition < offset && offset <= limit) {
                in.reset();
                in.mark((int) (newLimit - resetPosition));
                skip(resetPosition, offset);
            } else {
                resetPosition = offset;
                in.mark((int) (newLimit - offset));
            }
            limit = newLimit;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to mark: " + e);
        }
    }

    public void reset(long position) throws IOException {
        if (offset > limit || position < resetPosition) {
            throw new IOException("Cannot reset");
        }
        in.reset();
        skip(resetPosition, position);
        offset = position;
    }

    private void skip(long current, long target) throws IOException {
        while (current < target) {
            long skipped = in.skip(target - current);
            if (skipped == 0) {
                if (read() == -1) {
                    break;
                }
                skipped = 1;
            }
            current += skipped;
        }
    }

    private void growLimit(long needed) {
        if (!allowExpire && needed > limit) {
            setLimit(Math.max(limit + LIMIT_INCREMENT, needed));
        }
    }

    @Override
    public int read() throws IOException {
        growLimit(offset + 1);
        int result = in.read();
        if (result != -1) {
            offset++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int off, int length) throws IOException {
        growLimit(offset + length);
        int count = in.read(buffer, off, length);
        if (count != -1) {
            offset += count;
        }
        return count;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        growLimit(offset + byteCount);
        long skipped = in.skip(byteCount);
        offset += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public void mark(int readLimit) {
        long offsetLimit = offset + readLimit;
        if (limit < offsetLimit) {
            setLimit(offsetLimit);
        }
        markPosition = offset;
    }

    @Override
    public void reset() throws IOException {
        reset(markPosition);
    }
}
