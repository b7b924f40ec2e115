package unnamed;

/**
 * A track of the media that an Extractor reads.
 */
public class TrackInfo {
}
