package com.amap.location.type.gnss;

/**
 * One satellite of a GNSS status report.
 */
public class Satellite {
    protected int svid;
    protected int constellationType;
    protected float cn0DbHz;
    protected float elevationDegrees;
    protected float azimuthDegrees;
    protected boolean usedInFix;

    public Satellite() {
    }

    public Satellite(int svid, int constellationType, float cn0DbHz, float elevationDegrees, float azimuthDegrees,
                     boolean usedInFix) {
        this.svid = svid;
        this.constellationType = constellationType;
        this.cn0DbHz = cn0DbHz;
        this.elevationDegrees = elevationDegrees;
        this.azimuthDegrees = azimuthDegrees;
        this.usedInFix = usedInFix;
    }

    public int getSvid() {
        return svid;
    }

    public int getConstellationType() {
        return constellationType;
    }

    public float getCn0DbHz() {
        return cn0DbHz;
    }

    public float getElevationDegrees() {
        return elevationDegrees;
    }

    public float getAzimuthDegrees() {
        return azimuthDegrees;
    }

    public boolean isUsedInFix() {
        return usedInFix;
    }
}
