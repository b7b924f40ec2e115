package com.amap.api.services.network;

import com.autonavi.map.mvp.framework.IMvpActivityContext;

/** An MVP activity context that has no page container. */
public abstract class MvpActivityContext implements IMvpActivityContext {
}
