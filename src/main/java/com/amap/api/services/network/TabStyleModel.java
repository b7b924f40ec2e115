package com.amap.api.services.network;

/**
 * A tab item's style: right-top badge, centre and bottom.
 */
public class TabStyleModel {
    public TabRightTopModel rightTop;
    public TabCenterModel center;
    public TabBottomModel bottom;
}
