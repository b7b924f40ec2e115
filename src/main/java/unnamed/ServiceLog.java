package unnamed;

import android.util.Log;

public final class ServiceLog {
    private ServiceLog() {
    }

    public static void report(String message) {
        Log.w("ServiceLocator", message);
    }
}
