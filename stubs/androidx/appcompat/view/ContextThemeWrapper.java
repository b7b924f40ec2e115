package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for appcompat's ContextThemeWrapper (not served): the platform's. */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
