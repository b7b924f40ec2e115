package unnamed;

/**
 * Flags on an image load result.
 */
public enum ResultFlag {
    None
}
