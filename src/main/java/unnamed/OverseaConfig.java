package unnamed;

/** Whether the SDK runs in oversea mode. */
public class OverseaConfig {
    public static volatile boolean oversea;
}
