/*
 * Declares an empty marker interface that types implement to be tagged.
 */
package com.autonavi.minimap;

public interface PhotoSelect {
}
