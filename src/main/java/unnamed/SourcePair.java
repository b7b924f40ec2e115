package unnamed;

/**
 * The two sources of page lifecycle that the trace observes: native pages and web pages.
 */
public interface SourcePair {
    ObserverRegistrar getPrimary();

    ObserverRegistrar getSecondary();
}
