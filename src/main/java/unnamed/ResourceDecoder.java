package unnamed;

import androidx.annotation.NonNull;

/**
 * Decodes a source of type T into a Resource of Z.
 */
public interface ResourceDecoder<T, Z> {
    boolean handles(@NonNull T source, @NonNull EncodeOptions options);

    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull EncodeOptions options);
}
