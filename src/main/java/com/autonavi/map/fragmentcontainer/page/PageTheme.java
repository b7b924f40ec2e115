package com.autonavi.map.fragmentcontainer.page;

/** Page themes: a page marked Transparent lies over the page below and leaves its state alone. */
public final class PageTheme {
    private PageTheme() {
    }

    public interface Transparent {
    }
}
