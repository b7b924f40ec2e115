/*
 * Keeps process-wide registries that map an integer key to an IMapManager and to an
 * ISuspendManager. Both are held through weak references, so the registry alone does not keep them
 * alive. Callers put a manager under a key and fetch it later by the same key, and remove drops
 * both entries for that key together.
 */
package com.autonavi.map.fragmentcontainer.page;

import androidx.annotation.NonNull;

import com.autonavi.map.core.IMapManager;
import com.autonavi.map.suspend.refactor.ISuspendManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public class MapManagerTool {
    /**
     * Static, so all callers share these entries; a put under an existing key replaces the old
     * reference.
     */
    private static final HashMap<Integer, WeakReference<IMapManager>> sManagerMap = new HashMap<>();
    private static final HashMap<Integer, WeakReference<ISuspendManager>> sSuspendManager = new HashMap<>();

    /**
     * Returns null both when no entry exists for the key and when the entry's referent has already
     * been garbage collected. An entry with a cleared reference stays in the map until remove is
     * called.
     */
    public static IMapManager getMapManager(int i) {
        WeakReference weakReference = sManagerMap.get(Integer.valueOf(i));
        if (weakReference != null) {
            return (IMapManager) weakReference.get();
        }
        return null;
    }

    public static ISuspendManager getSuspendManager(int i) {
        WeakReference weakReference = sSuspendManager.get(Integer.valueOf(i));
        if (weakReference != null) {
            return (ISuspendManager) weakReference.get();
        }
        return null;
    }

    public static void putMapManager(int i, @NonNull IMapManager iMapManager) {
        sManagerMap.put(Integer.valueOf(i), new WeakReference(iMapManager));
    }

    public static void putSuspendManager(int i, @NonNull ISuspendManager iSuspendManager) {
        Objects.toString(iSuspendManager);
        sSuspendManager.put(Integer.valueOf(i), new WeakReference(iSuspendManager));
    }

    public static void remove(int i) {
        sManagerMap.remove(Integer.valueOf(i));
        sSuspendManager.remove(Integer.valueOf(i));
    }
}
