package com.amap.location.support.fence;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the fixes are inside one of a list of fences. Entering takes enterCount fixes inside
 * in a row (one after setEasyEnter), leaving takes exitCount fixes outside in a row.
 */
public class FenceState {
    public static final int STATE_OUT = 0;
    public static final int STATE_IN = 1;
    public static final int STATE_ENTER = 2;
    public static final int STATE_LEAVE = 5;

    private final String name;
    private final int enterCount;
    private final int exitCount;
    private List<Fence> fences = new ArrayList<>();
    private Fence currentFence;
    private boolean inside;
    private boolean easyEnter;
    private int insideRun;
    private int outsideRun;

    public FenceState(String name) {
        this(name, 1, 1);
    }

    public FenceState(String name, int enterCount, int exitCount) {
        this.name = name;
        this.enterCount = Math.max(1, enterCount);
        this.exitCount = Math.max(1, exitCount);
    }

    public String getName() {
        return name;
    }

    public synchronized void updateFenceList(List<? extends Fence> list) {
        fences = list == null ? new ArrayList<Fence>() : new ArrayList<Fence>(list);
        if (currentFence != null && !fences.contains(currentFence)) {
            currentFence = null;
        }
    }

    /** Whether the point lies in a fence; the first one it lies in becomes the current fence. */
    public synchronized boolean isIn(double lat, double lon) {
        for (Fence fence : fences) {
            if (fence != null && fence.isIn(lat, lon)) {
                currentFence = fence;
                return true;
            }
        }
        return false;
    }

    public synchronized Fence getCurrentFence() {
        return currentFence;
    }

    public synchronized void setEasyEnter() {
        easyEnter = true;
    }

    /** STATE_ENTER or STATE_LEAVE when this fix changes the state, else STATE_IN or STATE_OUT. */
    public synchronized int getState(double lat, double lon) {
        Fence before = currentFence;
        boolean in = isIn(lat, lon);
        if (in) {
            outsideRun = 0;
            insideRun++;
            if (!inside && (easyEnter || insideRun >= enterCount)) {
                inside = true;
                easyEnter = false;
                return STATE_ENTER;
            }
        } else {
            currentFence = before;
            insideRun = 0;
            outsideRun++;
            if (inside && outsideRun >= exitCount) {
                inside = false;
                currentFence = null;
                return STATE_LEAVE;
            }
        }
        return inside ? STATE_IN : STATE_OUT;
    }

    public synchronized void clear() {
        inside = false;
        easyEnter = false;
        insideRun = 0;
        outsideRun = 0;
        currentFence = null;
    }
}
