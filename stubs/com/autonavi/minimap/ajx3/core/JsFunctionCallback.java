package com.autonavi.minimap.ajx3.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AJX3 engine's handle on a JS function passed to a native module; as no JS
 * runs, each call's arguments are kept.
 */
public class JsFunctionCallback {
    public final List<Object[]> calls = new ArrayList<>();

    public synchronized Object callback(Object... args) {
        calls.add(args);
        return null;
    }
}
