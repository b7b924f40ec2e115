package com.autonavi.map.fragmentcontainer.page.utils;

import com.autonavi.map.mvp.framework.IMvpActivityContext;

/**
 * The page framework's helpers. The app's pages run in the valdevia page framework of the host
 * activity, which has no MVP activity context: it is null.
 */
public final class AMapPageUtil {
    private AMapPageUtil() {
    }

    public static IMvpActivityContext getMVPActivityContext() {
        return null;
    }
}
