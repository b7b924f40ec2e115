package com.amap.location.support.app;

/**
 * Listener of the host state that MessageCenter keeps; getAction is a mask of MessageCenter's
 * ACTION_* values, onChange gets the one that changed.
 */
public abstract class MessageCenterListener {
    public abstract long getAction();

    public abstract void onChange(int action);
}
