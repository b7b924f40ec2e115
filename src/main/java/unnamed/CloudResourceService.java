package unnamed;

/**
 * Resources the app downloads by cloud config, such as native libraries.
 */
public interface CloudResourceService {
    /**
     * Whether the library fileName of resource module is downloaded and loaded.
     */
    boolean isSOLoaded(String module, String fileName);
}
