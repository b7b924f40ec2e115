package unnamed;

/**
 * Told when a page transition (Completion) is done.
 */
public interface CompletionListener {
}
