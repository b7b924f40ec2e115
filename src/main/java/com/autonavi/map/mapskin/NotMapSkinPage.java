package com.autonavi.map.mapskin;

/**
 * @ClassName: NotMapSkinPage
 */
public interface NotMapSkinPage {
}
