/*
 * Declares two getters through which a page reports its id and URL.
 */
package com.autonavi.minimap.ajx3;

public interface Ajx3PageInterface {
    String getAjxPageId();
    String getAjx3Url();
}
