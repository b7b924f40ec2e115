package com.autonavi.map.core;

/** The activity that hosts the map pages, which knows whether it is paused. */
public interface MapHostActivity {
    boolean isPaused();
}
