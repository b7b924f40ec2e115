/*
 * Keeps an insertion-ordered panel map and defines callbacks for offsetting and resetting a
 * background.
 */
package com.autonavi.map;

import java.util.LinkedHashMap;

public final class SlidePanelManager {
    private final LinkedHashMap<Object, Object> panels = new LinkedHashMap<>();

    public interface ISildePanel {

        void onOffsetBG(int i);

        void onResetBG();
    }
}
