package com.amap.api.services.network;

/**
 * One carousel text of a tab item's centre: text a in colour b.
 */
public class e6 {
    public String a;
    public String b;
}
