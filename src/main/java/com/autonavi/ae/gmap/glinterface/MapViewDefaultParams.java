/*
 * Holds the initial map view state (angle, level, camera degree and center) and fills it either
 * with fixed defaults in reset or from caller values in setParams, which replaces invalid inputs
 * with fallbacks.
 */
package com.autonavi.ae.gmap.glinterface;

import com.autonavi.jni.ae.gmap.utils.GLMapUtil;

public class MapViewDefaultParams {
    public int     mMapAngle;      // 角度[360]
    public int     mMapLevel;      // 地图级别
    public int     mMapCameraDegree; // 地图相机角度
    public int     mMapCenter_X;
    public int     mMapCenter_Y;

    public MapViewDefaultParams() {
        reset();
    }

    /**
     * 重置数据
     */
    public void reset(){
        // The default center is a fixed longitude/latitude pair converted to map coordinates and
        // truncated to int.
        final double[] location = GLMapUtil.LonLatToMap(103.834249,36.060810);
        mMapAngle 			= 0;
        mMapCameraDegree 	= 0;
        mMapLevel 			= 3;
        mMapCenter_X 		= (int) location[0];
        mMapCenter_Y 		= (int) location[1];
    }

    public MapViewDefaultParams(int nMapAngle, int nCameraDegree, int nMapLevel, int nCenterX, int nCenterY) {
        setParams(nMapAngle, nCameraDegree, nMapLevel, nCenterX, nCenterY);
    }

    public void setParams(int nMapAngle, int nCameraDegree, int nMapLevel, int nCenterX, int nCenterY) {
        mMapAngle 			= nMapAngle;
        mMapCameraDegree 	= nCameraDegree;

        // If either coordinate is zero or negative, both are replaced by a fixed pair.
        if (nCenterX <= 0 || nCenterY <= 0) {
            mMapCenter_X 	= 211642156;
            mMapCenter_Y 	= 105354703;
        } else {
            mMapCenter_X 	= nCenterX;
            mMapCenter_Y 	= nCenterY;
        }

        // Only levels 5 to 20 are kept; for example 4 or 21 both become 3.
        if (nMapLevel <= 4 || nMapLevel >= 21) {
            mMapLevel 		= 3;
        } else {
            mMapLevel 		= nMapLevel;
        }

        // A negative camera degree is clamped to 0, overriding the assignment above; the angle is
        // stored unchecked.
        if (nCameraDegree < 0){
            mMapCameraDegree 	= 0;
        }else{
            mMapCameraDegree 	= nCameraDegree;
        }
    }
}
