package com.amap.api.services.network;

/** The immersive layer's POI switch, kept where the layer reads it back. */
public class ImmersivePoiSwitch {
    public static void save(boolean on) {
        BooleanPreferences.put("IR_GAUSSIAN_SP_NAMESPACE", "SP_KEY_POI_SWITCH_STATUS", on);
    }
}
