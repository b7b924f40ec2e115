package com.amap.api.services.network;

/**
 * The app location service's settings from the cloud: read at init, and again once the map is
 * drawn (delayInited).
 */
public final class LocationConfig {
    /** Navigation pages ask for all providers (3) instead of GNSS only (2). */
    public static volatile boolean commonNaviMode;
    /** Report a gap when no fresh match is there though an SDK fix came in time. */
    public static volatile boolean gapReportEnabled = true;
    /** How long a coarse-only app waits for an SDK fix before the system's network location, in ms. */
    public static volatile long nlpTimeout = 10000L;

    private LocationConfig() {
    }

    public static void init() {
        commonNaviMode = Switches.getBoolean("common_navi_mode", false);
        gapReportEnabled = Switches.getBoolean("gap_report", true);
        nlpTimeout = Switches.getInt(10000, "nlp_timeout");
        LocationServiceImpl.getInstance().directReportEnabled = Switches.getBoolean("direct_report", true);
    }

    public static void delayInited() {
        init();
        FileUploader.getInstance().enabled = Switches.getBoolean("nlp_fallback", false);
    }
}
