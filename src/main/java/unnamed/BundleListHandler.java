/*
 * Forwards each bundle name reported through notifyBundles to BundleUpdater.updateBundle in list
 * order, passing the same config, task and string argument every time.
 */
package unnamed;

import java.util.List;

public abstract class BundleListHandler implements BundleCallback {
    public AppContext config;
    public BundleTask task;

    public BundleListHandler(AppContext config, BundleTask session) {
        this.config = config;
        this.task = session;
    }

    @Override
    public void notifyBundles(List<String> names, String s) {
        String name = null;
        for (int i = 0; i < names.size(); ++i) {
            name = names.get(i);
            BundleUpdater.updateBundle(config, task, name, s);
        }


    }
}
