/*
 * Varargs callback set through the multi-cloud service; its arguments are untyped objects.
 */
package com.valdevia.android.multicloud.api;

public interface ILookupInfoUpdateCallback {
    void callback(Object... objects);
}
