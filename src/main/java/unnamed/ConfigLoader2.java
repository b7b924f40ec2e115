package unnamed;

/**
 * Whether config may still be loaded; the host stops it once it is resumed.
 */
public final class ConfigLoader2 {
    private static final ConfigLoader2 INSTANCE = new ConfigLoader2();

    private boolean allowed = true;

    public static ConfigLoader2 getInstance() {
        return INSTANCE;
    }

    public synchronized void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

}
