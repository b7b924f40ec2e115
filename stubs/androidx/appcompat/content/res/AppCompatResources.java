package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for appcompat's AppCompatResources (not served), on the platform call it wraps. */
public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
