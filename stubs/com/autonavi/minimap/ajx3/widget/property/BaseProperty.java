package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AJX3 engine's property holder of a native view: the node it is bound to and
 * the attributes, sizes and styles the engine set on it.
 */
public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;
    private long nodeId = -1;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Float> sizes = new HashMap<>();
    private final Map<Integer, Object> styles = new HashMap<>();

    public BaseProperty(T view, IAjxContext ajxContext) {
        mView = view;
        mAjxContext = ajxContext;
    }

    public void bind(AjxDomNode node) {
        nodeId = node.getId();
        attributes.putAll(node.attributes);
    }

    public void bindStrictly(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public float getSize(String key) {
        Float size = sizes.get(key);
        return size == null ? 0f : size;
    }

    public Object getStyle(int key) {
        return styles.get(key);
    }

    public void updateAttribute(String key, Object value, boolean a, boolean b, boolean c, boolean d) {
        updateAttribute(key, value);
    }

    public void updateAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void updateSize(String key, float value, boolean a, boolean b, boolean c, boolean d) {
        sizes.put(key, value);
    }

    public void updateStyle(int key, int state, Object value, boolean a, boolean b, boolean c, boolean d) {
        styles.put(key, value);
    }

    public void updateDiffProperty() {
    }
}
