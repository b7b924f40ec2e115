package unnamed;

/**
 * The app's own link scheme is the config value "appScheme".
 */
public final class SchemeChecker {
    private SchemeChecker() {
    }

    public static boolean isAppScheme(String scheme) {
        String appScheme = AppEnvironment.INSTANCE.getAppContext().getConfig().getValue("appScheme");
        return scheme != null && appScheme != null && scheme.equalsIgnoreCase(appScheme);
    }
}
