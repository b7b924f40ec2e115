package unnamed;

/**
 * The channel that the app was reached through: that of the link being handled, else the app's
 * own (config value "channel").
 */
public final class ChannelState {
    private static String current;

    private ChannelState() {
    }

    public static synchronized String getChannel() {
        if (current != null) {
            return current;
        }
        return AppEnvironment.INSTANCE.getAppContext().getConfig().getString("channel");
    }

    public static synchronized void setCurrent(String channel) {
        current = channel;
    }

    public static void reset() {
        setCurrent(null);
    }
}
