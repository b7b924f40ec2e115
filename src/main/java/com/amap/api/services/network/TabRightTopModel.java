package com.amap.api.services.network;

/**
 * The right-top badge of a tab item: kind type (bubbleText, bubbleNumber, redicon, carousel or
 * img) and its text.
 */
public class TabRightTopModel {
    public String type;
    public String text;
}
