package unnamed;

/**
 * Whether the SDKs run in privacy mode, collecting no device identifiers.
 */
public final class PrivacyConfig {
    private static volatile boolean enabled = true;

    private PrivacyConfig() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
