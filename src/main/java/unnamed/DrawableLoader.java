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
    /**
     * Once cleared it stays false, so every later load skips AppCompat and goes to the framework
     * path.
     */
    public static volatile boolean appCompatEnabled = true;

    public static Drawable getAppCompatDrawable(Context context, @DrawableRes int i, @Nullable Resources.Theme theme) {
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, i);
    }

    /**
     * The first context is only used to compare package names. The drawable always comes from
     * context2.
     */
    public static Drawable getDrawable(Context context, Context context2, @DrawableRes int i) {
        return loadDrawable(context, context2, i, null);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int i, @Nullable Resources.Theme theme) {
        return loadDrawable(context, context, i, theme);
    }

    public static Drawable loadDrawable(Context context, Context context2, @DrawableRes int i, @Nullable Resources.Theme theme) {
        try {
            if (appCompatEnabled) {
                return getAppCompatDrawable(context2, i, theme);
            }
        } catch (NoClassDefFoundError unused) {
            appCompatEnabled = false;
        } catch (IllegalStateException e) {
            // For the app's own package the failure is rethrown. A drawable from another package
            // falls back to ContextCompat.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(context2, i);
        } catch (Resources.NotFoundException unused2) {
        }
        // Without an explicit theme, context2's own theme is used.
        if (theme == null) {
            theme = context2.getTheme();
        }
        return getFrameworkDrawable(context2, i, theme);
    }

    public static Drawable getFrameworkDrawable(Context context, @DrawableRes int i, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), i, theme);
    }
}
