/*
 * Adapts a Downsampler so it can decode Bitmaps from ByteBuffers. decode wraps the buffer in an
 * InputStream and delegates to the Downsampler, and handles asks the Downsampler directly while
 * ignoring the options.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A {@link ResourceDecoder} for decoding {@link Bitmap}s from {@link ByteBuffer}s.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final Downsampler downsampler;

    public ByteBufferBitmapDecoder(Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull EncodeOptions options)
            throws IOException {
        // The Downsampler reads from a stream, so the buffer is wrapped first. Width, height and
        // options are passed through unchanged.
        InputStream is = ByteBufferUtil.toStream(source);
        return downsampler.decode(is, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull EncodeOptions options) {
        return downsampler.handles(source);
    }
}
