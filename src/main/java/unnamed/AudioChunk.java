package unnamed;

/**
 * One audio result of the list that ResultCallback receives.
 */
public class AudioChunk {
}
