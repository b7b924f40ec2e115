package com.autonavi.minimap.ajx3;

/**
 * Stand-in for the AJX3 engine's page lifecycle hook: a native view that implements it hears
 * its page's lifecycle.
 */
public interface IPageLifeCircleView {
    void onPageResume(boolean resumed);

    void onPageStop(boolean stopped);

    void onPageDestroy();

    void onNewIntent();
}
