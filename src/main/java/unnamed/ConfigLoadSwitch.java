package unnamed;

/**
 * Whether config may still be loaded; the host stops it once it is resumed.
 */
public final class ConfigLoadSwitch {
    private static final ConfigLoadSwitch INSTANCE = new ConfigLoadSwitch();

    private boolean allowed = true;

    public static ConfigLoadSwitch getInstance() {
        return INSTANCE;
    }

    public synchronized void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

}
