package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Turns a Resource of Z into a Resource of R (BitmapBytesEncoder: a bitmap into its compressed
 * bytes; IdentityTransformation: the resource itself).
 */
public interface BitmapTranscoder<Z, R> {
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull EncodeOptions options);
}
