package com.autonavi.minimap.ajx3.dom;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AJX3 engine's DOM node: its id and the attributes JS gave it.
 */
public class AjxDomNode {
    private final long id;
    public final Map<String, Object> attributes = new HashMap<>();

    public AjxDomNode(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
