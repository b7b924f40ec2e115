package unnamed;

import androidx.annotation.NonNull;

/**
 * A Resource of bytes, such as an encoded image.
 */
public class BytesResource implements Resource<byte[]> {
    public final byte[] bytes;

    public BytesResource(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes, "Bytes must not be null");
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void recycle() {
    }
}
