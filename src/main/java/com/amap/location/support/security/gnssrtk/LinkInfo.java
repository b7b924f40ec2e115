package com.amap.location.support.security.gnssrtk;

import java.util.ArrayList;
import java.util.List;

/**
 * The road link that navigation matched, as points, for the RTK engine.
 */
public class LinkInfo {
    public List<LinkCoor> linkCoors = new ArrayList<>();
}
