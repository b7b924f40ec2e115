package unnamed;

/**
 * An event reported for a page frame, such as WebEvent; ResultCallback2 receives them.
 */
public interface FaceInfo {
}
