package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class TopActivityHolder {
    private static WeakReference<Activity> top = new WeakReference<>(null);

    private TopActivityHolder() {
    }

    public static synchronized void set(Activity activity) {
        top = new WeakReference<>(activity);
    }

    public static synchronized Activity getTopActivity() {
        return top.get();
    }
}
