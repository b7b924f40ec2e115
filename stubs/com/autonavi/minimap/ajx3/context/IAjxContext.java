package com.autonavi.minimap.ajx3.context;

/**
 * Stand-in for the AJX3 JS engine's page context: the JS page that a context runs.
 */
public interface IAjxContext {
    String getJsPath();

    /** The page object that runs this context's JS, where the engine knows it. */
    default Object getJsPage() {
        return null;
    }
}
