package unnamed;

/**
 * Control side of a session, which ExtendedService and TaskSession provide.
 */
public interface SessionControl {
}
