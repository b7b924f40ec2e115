package unnamed;

/**
 * The target a TaggedItem points to.
 */
public class UserTarget {
}
