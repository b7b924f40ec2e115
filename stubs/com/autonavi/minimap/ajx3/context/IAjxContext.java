package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

/**
 * Stand-in for the AJX3 JS engine's page context: the JS page that a context runs, the Android
 * context its views live in, its DOM tree, and the events and attributes native views hand to JS.
 */
public interface IAjxContext {
    String getJsPath();

    Context getNativeContext();

    AjxDomTree getDomTree();

    void invokeJsEvent(EventInfo event);

    void setAttribute(long nodeId, String key, String value);

    /** The page object that runs this context's JS, where the engine knows it. */
    default Object getJsPage() {
        return null;
    }
}
