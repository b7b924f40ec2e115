package unnamed;

/**
 * The app's defaults from its config.
 */
public final class DefaultConfig {
    private DefaultConfig() {
    }

    public static String getDefaultServerHost() {
        return AppEnvironment.INSTANCE.getAppContext().getConfig().getDefaultServerHost();
    }

    public static String getAppDirName() {
        return AppEnvironment.INSTANCE.getAppContext().getConfig().getString("appDirName", "yueyue");
    }
}
