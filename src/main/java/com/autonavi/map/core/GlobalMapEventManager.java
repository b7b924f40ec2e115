/*
 * Broadcasts label clicks and remove-all events to one shared static listener list, calling every
 * registered listener in the order it was added.
 */
package com.autonavi.map.core;

import com.autonavi.ae.gmap.glinterface.MapLabelItem;
import com.autonavi.map.mapinterface.IMapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GlobalMapEventManager {
    /**
     * Public and unsynchronized; adding or removing a listener while a dispatch is iterating makes
     * the iterator throw ConcurrentModificationException.
     */
    public static final ArrayList<OnOverlayEvent> eventListeners = new ArrayList<>();

    public interface OnOverlayEvent {
        void onAddAll(IMapView iMapView);

        boolean onLabelClick(List<MapLabelItem> list);

        void onRemoveAll(IMapView iMapView);
    }

    public static void dispatchLabelClick(List<MapLabelItem> items) {
        Iterator<OnOverlayEvent> it = eventListeners.iterator();
        while (it.hasNext()) {
            // Each listener's boolean result is ignored, so a listener returning true does not
            // stop later listeners from getting the click.
            it.next().onLabelClick(items);
        }
    }

    public static void dispatchRemoveAll(IMapView mapView) {
        Iterator<OnOverlayEvent> it = eventListeners.iterator();
        while (it.hasNext()) {
            it.next().onRemoveAll(mapView);
        }
    }
}
