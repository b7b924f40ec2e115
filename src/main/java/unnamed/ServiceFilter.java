package unnamed;

/**
 * Picks, by registration key, which implementations ServiceLocator.getServices returns.
 */
public interface ServiceFilter {
    boolean accept(String key);
}
