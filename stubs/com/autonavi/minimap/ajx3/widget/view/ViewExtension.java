package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

/**
 * Stand-in for the AJX3 engine's native view contract: the engine binds a view to its node and
 * hands it the node's attributes, sizes and styles.
 */
public interface ViewExtension {
    void bind(AjxDomNode node);

    void bindStrictly(long nodeId);

    Object getAttribute(String key);

    BaseProperty getProperty();

    float getSize(String key);

    Object getStyle(int key);

    void setAttribute(String key, Object value, boolean a, boolean b, boolean c, boolean d);

    void setSize(String key, float value, boolean a, boolean b, boolean c, boolean d);

    void setStyle(int key, int state, Object value, boolean a, boolean b, boolean c, boolean d);

    void updateDiffProperty();
}
