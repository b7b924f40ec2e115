/*
 * Saves a remote image locally for a JavaScript page. When storage write permission is already
 * granted, the request's imageUrl goes to a SaveImageTask, which reports a boolean result to the
 * request's callback. Otherwise a toast asks for the permission and no callback is made.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.autonavi.minimap.ajx3.util.ToastUtils;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存远端URL图片到本地
 */
public class SaveImageAction extends JsActionHandler {

    @Override
    public void handle(JSONObject jsonObject, JsRequest request) {
        JavaScriptMethods methods = getMethods();
        if (methods == null) {
            return;
        }
        JsActionContext actionContext = methods.getJsActionContext();
        if (actionContext == null || !actionContext.isAlive()) {
            return;
        }

        // 存储读写
        boolean hasWritePermission = ContextCompat.checkSelfPermission(actionContext.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // The permission is only checked here and never requested.
        if (hasWritePermission) {
            // A missing imageUrl is passed on as an empty string.
            final String imageUrl = jsonObject.optString("imageUrl");
            new SaveImageTask(methods, request).execute(imageUrl);
        } else {
            ToastUtils.showToast("请先给存储权限", Toast.LENGTH_LONG);
        }
    }

    /**
     * Carries the script methods and the request, so the task's outcome can be sent to the page's
     * callback.
     */
    public static class SaveImageTask extends DownloadImageTask {

        public final JavaScriptMethods methods;
        public final JsRequest request;

        public SaveImageTask(JavaScriptMethods methods, JsRequest request) {
            this.methods = methods;
            this.request = request;
        }

        @Override
        public void onResult(Boolean aBoolean) {
            try {
                JSONObject object = new JSONObject();
                object.put("_action", request.action);
                // The task's Boolean goes out unchanged as result, next to the action name.
                object.put("result", aBoolean);
                methods.callJs(request.callback, object.toString());
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
        }
    }
}
