/*
 * Holds a requested permission and its granted and denied callbacks. RequestCallback, a
 * PermissionUtil callback, checks the permission when run and reports the outcome through those
 * callbacks.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.amap.bundle.blutils.PermissionUtil;
import com.valdevia.global.AMapAppGlobal;

import java.util.Objects;

public final class PermissionUtils {

    public static void requestPermission(final PermissionRequest request,
                                         final PermissionResultCallback requestCallback) {
        final Activity topActivity = AMapAppGlobal.getTopActivity();
        if (null == request || null == topActivity || null == requestCallback) {
            Objects.toString(topActivity);
            Objects.toString(requestCallback);
            Objects.toString(request);
        }
    }

    public interface PermissionResultCallback {
        void onGranted();

        void onDenied();
    }

    public static final class PermissionRequest {
        public final String permission;

        public PermissionRequest(String permission) {
            this.permission = permission;
        }
    }

    /**
     * Pairs one PermissionRequest with the callback that hears its result.
     */
    public static final class RequestCallback extends PermissionUtil.PermissionCallback {

        public final PermissionResultCallback callback;
        public final PermissionRequest request;

        public RequestCallback(PermissionRequest request, PermissionResultCallback callback) {
            super();
            this.callback = callback;
            this.request = request;
        }

        @Override
        public final void reject() {
            // Without a top activity, neither callback is called.
            Activity topActivity = AMapAppGlobal.getTopActivity();
            if (topActivity == null) {
                return;
            }

            // When the system would not show a rationale, requestPermission is called again with
            // the same arguments before the denial is reported.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(topActivity,
                    request.permission)) {
                requestPermission(request, callback);
            }
            // Once an activity exists, reject always ends in onDenied.
            callback.onDenied();
        }

        @Override
        public final void run() {
            // Checks the single permission against the application context, so the result does not
            // depend on which activity is on top; exactly one of onGranted or onDenied fires.
            if (PermissionUtil.hasSelfPermission(
                    AMapAppGlobal.getApplication().getApplicationContext(),
                    new String[]{request.permission})) {
                callback.onGranted();
                return;
            }
            callback.onDenied();
        }
    }
}
