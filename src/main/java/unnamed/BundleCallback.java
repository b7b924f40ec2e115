package unnamed;

import java.util.List;

/**
 * Told the names of bundles, with one value for all of them.
 */
public interface BundleCallback {
    void notifyBundles(List<String> names, String s);
}
