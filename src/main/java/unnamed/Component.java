package unnamed;

/**
 * A part that a ComponentFactory creates, bound to its listener.
 */
public interface Component {
    interface Listener {
    }
}
