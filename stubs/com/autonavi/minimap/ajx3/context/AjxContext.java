package com.autonavi.minimap.ajx3.context;

import android.app.ActivityThread;
import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AJX3 engine's page context. Its native context is the app's (the engine's is
 * the one it was started with); the events and attributes native views send to JS are kept, as
 * no JS runs.
 */
public class AjxContext implements IAjxContext {
    private final String path;
    private final AjxDomTree domTree = new AjxDomTree();
    public final List<EventInfo> jsEvents = new ArrayList<>();
    public final Map<Long, Map<String, String>> attributes = new HashMap<>();

    public AjxContext(String path) {
        this.path = path;
    }

    @Override
    public String getJsPath() {
        return path;
    }

    @Override
    public Context getNativeContext() {
        return ActivityThread.currentApplication();
    }

    @Override
    public AjxDomTree getDomTree() {
        return domTree;
    }

    @Override
    public synchronized void invokeJsEvent(EventInfo event) {
        jsEvents.add(event);
    }

    @Override
    public synchronized void setAttribute(long nodeId, String key, String value) {
        attributes.computeIfAbsent(nodeId, k -> new HashMap<>()).put(key, value);
    }
}
