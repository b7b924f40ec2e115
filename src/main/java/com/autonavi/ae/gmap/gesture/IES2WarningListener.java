/*
 * Single-method callback interface whose onWarning takes no arguments and returns nothing.
 */
package com.autonavi.ae.gmap.gesture;

public interface IES2WarningListener {
    void onWarning();
}
