package com.amap.location.support.bean.gnss;

import com.amap.location.type.gnss.Satellite;

public class AmapSatellite extends Satellite {
    public AmapSatellite() {
    }

    public AmapSatellite(int svid, int constellationType, float cn0DbHz, float elevationDegrees, float azimuthDegrees,
                         boolean usedInFix) {
        super(svid, constellationType, cn0DbHz, elevationDegrees, azimuthDegrees, usedInFix);
    }
}
