package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Stand-in for androidx.core's ResourcesCompat (not served), on the platform call it wraps. */
public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
