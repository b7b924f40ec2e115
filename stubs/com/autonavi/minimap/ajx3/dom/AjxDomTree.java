package com.autonavi.minimap.ajx3.dom;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AJX3 engine's DOM tree of a page: which native view stands for which node.
 */
public class AjxDomTree {
    private final Map<Long, View> views = new HashMap<>();

    public synchronized void put(long nodeId, View view) {
        views.put(nodeId, view);
    }

    public synchronized View getView(long nodeId) {
        return views.get(nodeId);
    }

    public synchronized long getNodeId(View view) {
        for (Map.Entry<Long, View> e : views.entrySet()) {
            if (e.getValue() == view) {
                return e.getKey();
            }
        }
        return -1;
    }
}
