package com.amap.api.services.network;

/**
 * The bottom of a tab item: kind type ("text" shows text, "line" shows the icon line).
 */
public class TabBottomModel {
    public String type;
    public String text;
}
