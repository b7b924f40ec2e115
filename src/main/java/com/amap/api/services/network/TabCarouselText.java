package com.amap.api.services.network;

/**
 * One carousel text of a tab item's centre: its text in its colour.
 */
public class TabCarouselText {
    public String text;
    public String color;
}
