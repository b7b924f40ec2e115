package com.amap.api.services.network;

import java.util.LinkedList;

/**
 * The centre of a tab item: its kind a (title, carousel, normalIcon, bigIcon or lottie), title
 * colour b, title style token c, slide flag d (1 slides the icon in once), carousel texts e,
 * title text f, icon token g, big icon url h, lottie animation i and its image folder j.
 */
public class i6 {
    public String a;
    public String b;
    public String c;
    public int d;
    public LinkedList<e6> e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
}
