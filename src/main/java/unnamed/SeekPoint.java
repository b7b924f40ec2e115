package unnamed;

/**
 * Where an Extractor's seek lands.
 */
public class SeekPoint {
}
