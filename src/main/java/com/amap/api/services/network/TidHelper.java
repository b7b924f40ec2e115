/*
 * Resolves a tid for an application by delegating to an AbilityProvider obtained through the
 * platform. It first checks that both the application and VirtualPlatform.abilityProvider are
 * present.
 */
package com.amap.api.services.network;

import android.app.Application;
import android.util.Log;

public final class TidHelper {

    /**
     * Returns null when the application is null or no provider is registered. With
     * DevFlags.strict those cases throw IllegalArgumentException instead.
     */
    public static String getTid(Application application) {
        // The application is checked before the provider, so under DevFlags.strict a null
        // application reports Context is null even when no provider is registered.
        if (application == null) {
            if (DevFlags.strict) {
                throw new IllegalArgumentException("Context is null");
            }
            Log.getStackTraceString(new Throwable("Context is null"));
            return null;
        }
        AbilityProvider abilityProvider;
        if (VirtualPlatform.abilityProvider == null) {
            if (DevFlags.strict) {
                throw new IllegalArgumentException("abilityProvider is null");
            }
            Log.getStackTraceString(new Throwable("abilityProvider is null"));
            abilityProvider = null;
        } else {
            abilityProvider = ((AbilityProvider.Holder) null).instance;
        }
        if (abilityProvider != null) {
            return abilityProvider.getTid(application);
        }
        return null;
    }
}
