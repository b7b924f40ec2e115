package androidx.core.content;

import android.content.Context;

import java.util.concurrent.Executor;

/** Stand-in for androidx.core's ContextCompat, on the platform calls it wraps. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
