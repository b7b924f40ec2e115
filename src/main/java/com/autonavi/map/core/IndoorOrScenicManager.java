/*
 * Holds a volatile static instance, visible across threads once written, plus listeners for indoor
 * and scenic boolean states.
 */
package com.autonavi.map.core;

import unnamed.ListenerCollection;

public final class IndoorOrScenicManager {
    public static volatile IndoorOrScenicManager instance;
    public final ListenerCollection<OnIndoorOrScenicListener> listeners = new ListenerCollection<>();

    public interface OnIndoorOrScenicListener {
        void OnIndoor(boolean isIndoor);

        void OnScenic(boolean isScenic);
    }
}
