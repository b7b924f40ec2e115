package unnamed;

/**
 * Base of the sessions, such as TaskSession.
 */
public interface SessionBase {
}
