/*
 * Declares intent routing as a prepare step, a final step that reports through a Boolean callback,
 * and a URI check.
 */
package com.autonavi.minimap.ajx3.api;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.common.Callback;

public interface IAjxSchemeRouter {
    boolean handleFinal(final Intent intent, Callback<Boolean> callback);
    boolean isAmapUriIntent(Uri uri);
    boolean handlePrepare(Intent intent);
}
