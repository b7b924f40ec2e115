package com.amap.api.services.network;

import java.util.LinkedList;

/**
 * The centre of a tab item: its kind type (title, carousel, normalIcon, bigIcon or lottie), title
 * colour, style token, slide flag (1 slides the icon in once), carousel texts, title text, icon
 * token, big icon url, lottie animation and its image folder.
 */
public class TabCenterModel {
    public String type;
    public String titleColor;
    public String styleToken;
    public int slide;
    public LinkedList<TabCarouselText> carouselTexts;
    public String title;
    public String icon;
    public String bigIconUrl;
    public String lottieAnimation;
    public String lottieImageFolder;
}
