package com.amap.api.services.network;

/**
 * ALC debug switch ("com_amap_bundle_horus_mock_alc_log_debug_switch"), set by SLogManager.
 */
public final class AlcDebugSwitch {
    public static boolean enabled;

    private AlcDebugSwitch() {
    }
}
