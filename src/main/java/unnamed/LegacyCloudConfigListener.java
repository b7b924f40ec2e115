package unnamed;

/**
 * The older cloud-config listener: told the new value of its module.
 */
public interface LegacyCloudConfigListener {
    void onConfigResult(String value);
}
