package unnamed;

/**
 * Options of a decode or transcode.
 */
public class EncodeOptions {
}
