package com.amap.api.services.network;

/**
 * The right-top badge of a tab item: kind a (bubbleText, bubbleNumber, redicon, carousel or img)
 * and its text b.
 */
public class pr {
    public String a;
    public String b;
}
