/*
 * Declares two page callbacks, one for appearing and one for being covered.
 */
package com.autonavi.minimap.ajx3;

public interface IAjx3Page {
    void onPageAppear();

    void onPageCover();
}
