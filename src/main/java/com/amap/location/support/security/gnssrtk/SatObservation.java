package com.amap.location.support.security.gnssrtk;

/**
 * One satellite of an observation epoch, by its RINEX id ("G05", "C12", ...).
 */
public class SatObservation {
    public String satId;
    public double pseudorange;
    public double doppler;
    public double carrierPhase;
    public double cn0;

    public SatObservation(String satId) {
        this.satId = satId;
    }
}
