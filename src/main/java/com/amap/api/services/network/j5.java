package com.amap.api.services.network;

/**
 * The bottom of a tab item: kind a ("text" shows text b, "line" shows the icon line).
 */
public class j5 {
    public String a;
    public String b;
}
