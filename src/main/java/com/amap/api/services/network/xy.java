package com.amap.api.services.network;

/**
 * A tab item's style: right-top badge a, centre b and bottom c.
 */
public class xy {
    public pr a;
    public i6 b;
    public j5 c;
}
