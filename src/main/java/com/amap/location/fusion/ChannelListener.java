package com.amap.location.fusion;

import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * 通道监听
 */
public abstract class ChannelListener extends AmapLocationListener implements OnFailListener {}
