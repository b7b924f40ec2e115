/*
 * Loads drawable resources, trying AppCompat first and falling back to the framework loader. A
 * shared volatile flag switches AppCompat off for the whole process once its classes are found
 * missing, so later calls go straight to the framework path. The kind of error thrown by AppCompat
 * picks the fallback: a missing class or a missing resource goes to the framework loader, and an
 * illegal state is rethrown only when both contexts belong to the same package.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    public static volatile boolean appCompatEnabled = true;

    public static Drawable getAppCompatDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        if (theme != null) {
            // AppCompatResources reads its theme from the context, so a non-null theme is applied
            // by wrapping the context.
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * The first context is only used to compare package names. The drawable always comes from
     * drawableContext.
     */
    public static Drawable getDrawable(Context context, Context drawableContext, @DrawableRes int resId) {
        return loadDrawable(context, drawableContext, resId, null);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        return loadDrawable(context, context, resId, theme);
    }

    public static Drawable loadDrawable(Context context, Context drawableContext, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        try {
            if (appCompatEnabled) {
                return getAppCompatDrawable(drawableContext, resId, theme);
            }
        } catch (NoClassDefFoundError unused) {
            // The flag is cleared on the first missing class, and this call continues to the
            // framework path below.
            appCompatEnabled = false;
        } catch (IllegalStateException e) {
            if (context.getPackageName().equals(drawableContext.getPackageName())) {
                throw e;
            }
            // For a context from another package, ContextCompat is used instead, and the theme
            // argument is not passed to it.
            return ContextCompat.getDrawable(drawableContext, resId);
        } catch (Resources.NotFoundException unused) {
        }
        // Without an explicit theme, drawableContext's own theme is used.
        if (theme == null) {
            theme = drawableContext.getTheme();
        }
        return getFrameworkDrawable(drawableContext, resId, theme);
    }

    public static Drawable getFrameworkDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }
}
