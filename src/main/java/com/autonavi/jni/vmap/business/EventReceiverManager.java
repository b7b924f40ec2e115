/*
 * Keeps one manager per manager code in a static map. create builds one, with its native
 * dispatcher, the first time a code is seen. get looks it up and returns null if none exists, and
 * destory frees the native side and drops the entry. Each manager fans onEvent out to its
 * receivers in the order they were added. All map access is synchronized on the map itself.
 */
package com.autonavi.jni.vmap.business;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventReceiverManager implements IEventReceiver {

    /**
     * Copy-on-write list, so onEvent iterates a snapshot and changes during dispatch do not
     * disturb it; a receiver added twice is called twice.
     */
    private final List<IEventReceiver> mReceivers = new CopyOnWriteArrayList<>();
    private long mNativePtr = 0;
    private static final Map<Integer, EventReceiverManager> sEventReceiverManager = new HashMap<>();

    private native static long nativeCreateEventReceiverDispatcher(IEventReceiver receiver, int managerCode);

    private native static void nativeDestroyEventReceiverDispatcher(long ptr);
    
    private EventReceiverManager(int managerCode){
        // Passes this instance as the native receiver argument and keeps the returned pointer for
        // release.
        this.mNativePtr=nativeCreateEventReceiverDispatcher(this, managerCode);

    }
    private void release(){
        nativeDestroyEventReceiverDispatcher(this.mNativePtr);
    }

    public void addEventReceiver(IEventReceiver receiver) {
        if (receiver == null) {
            return ;
        }
        this.mReceivers.add(receiver);
    }

    public void removeEventReceiver(IEventReceiver receiver) {
        // Removes only the first occurrence if the receiver was added more than once.
        this.mReceivers.remove(receiver);
    }

    @Override

    public void onEvent(int type, String optionalEventInfo) {
        for (IEventReceiver receiver : this.mReceivers) {
            receiver.onEvent(type,optionalEventInfo);
        }
    }

    public static void create(int managerCode) {
        synchronized (sEventReceiverManager) {
            EventReceiverManager instance = sEventReceiverManager.get(managerCode);
            // A repeated create with the same code keeps the first instance and creates no second
            // native dispatcher.
            if (instance == null) {
                instance = new EventReceiverManager(managerCode);
                sEventReceiverManager.put(managerCode,instance);
            }
        }
    }

    public static void destory(int managerCode) {
        synchronized (sEventReceiverManager) {
            EventReceiverManager instance = sEventReceiverManager.get(managerCode);
            if (instance == null) {
                return;
            }
            instance.release();
            sEventReceiverManager.remove(managerCode);
        }
    }

    public static EventReceiverManager get(int managerCode) {
        synchronized (sEventReceiverManager) {
            return sEventReceiverManager.get(managerCode);
        }
    }
    
}
