package unnamed;

/**
 * Writes data of type T; EncoderRegistry keeps one per data class.
 */
public interface Encoder<T> {
}
