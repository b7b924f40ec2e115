/*
 * Empty marker interfaces that group page kinds: map, side and page.
 */
package com.autonavi.map.mvp.framework.transition;

/**
 * ClassName: PageType
 */
public interface PageType {

    interface Map {
    }

    interface Side {
    }

    interface Page {
    }
}
