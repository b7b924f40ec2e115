/*
 * Runs a network fetch for a JavaScript page and reports the outcome to the request's callback.
 * handle reads the display options from the request, hands the whole request JSON to the network
 * service, and may show a loading dialog while the fetch runs. onFetchResult closes that dialog,
 * then sends back the response or an error code, shows toasts and can navigate back. showLoading
 * and dismissLoading share the dialog through a field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.Result;
import com.valdevia.android.toast.api.IToastService;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class NetworkRequestAction extends JsActionHandler {

    /**
     * Created by the first showLoading call and reused afterwards; only the message from that
     * first call is used.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void handle(JSONObject jsonObject, JsRequest request) throws JSONException {
        JavaScriptMethods methods = getMethods();
        if (methods == null) {
            return;
        }
        JsActionContext actionContext = methods.getJsActionContext();
        if (actionContext == null || !actionContext.isAlive()) {
            return;
        }

        // Requests from pages whose context is not a PageContext are ignored without a callback.
        if (!(actionContext.getPageContext() instanceof PageContext)) {
            return;
        }

        String progress = jsonObject.optString("progress");
        int goback = jsonObject.optInt("goback");
        JSONObject alert = jsonObject.optJSONObject("alert");
        String success = null;
        String fail = null;
        int admin = 0;
        if (alert != null) {
            success = alert.optString("success");
            fail = alert.optString("fail");
            admin = alert.optInt("admin");
        }
        // Effectively final copies, so the lambda can capture the alert options.
        String successText = success;
        int adminFlag = admin;
        String failText = fail;

        INetworkService service =
                ServiceLocator.getService(INetworkService.class);
        // The whole request object, display options included, is sent as the fetch payload.
        service.fetch(jsonObject.toString(), result ->
                onFetchResult(request, methods, successText, goback, adminFlag, failText, result));

        // An empty or absent progress text means no loading dialog is shown.
        if (progress != null && !"".equals(progress)) {
            showLoading(progress, null);
        }
    }

    private void onFetchResult(
            JsRequest request,
            JavaScriptMethods methods,
            String success,
            int goback,
            int admin,
            String fail,
            Result result
    ) {
        int statusCode = result.getStatusCode();
        String response = result.getResponse();
        // Closes the dialog before either outcome is reported.
        dismissLoading();
        // Only status 200 counts as success; any other code, other 2xx values included, takes the
        // error path.
        if (statusCode == 200) {
            JSONObject json = new JSONObject();
            try {
                json.put("_action", request.action);
                json.put("content", response);
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
            methods.callJs(request.callback, json.toString());
            if (success != null && !"".equals(success)) {
                IToastService toastService =
                        ServiceLocator.getService(IToastService.class);
                toastService.showToast(success);
                // Going back needs a non-empty success text: with goback 2 and a success text, the
                // page moves two entries back through goBackOrForward(-2).
                if (goback > 0) {
                    methods.goBackOrForward(-goback);
                }
            }
        } else {
            // admin 1 shows a fixed network error message and takes precedence over the fail text.
            if (admin == 1) {
                IToastService toastService =
                        ServiceLocator.getService(IToastService.class);
                toastService.showToast("网络异常，请稍后重试！");
            } else if (!TextUtils.isEmpty(fail)) {
                IToastService toastService =
                        ServiceLocator.getService(IToastService.class);
                toastService.showToast(fail);
            }

            JSONObject contentJson = new JSONObject();
            JSONObject json = new JSONObject();
            try {
                Context context = AMapAppGlobal.getApplication();
                // Code -1 tells the page the device has no connection, and -2 that it is connected
                // but the request failed; both are sent as strings inside content.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    contentJson.put("code", "-1");
                } else {
                    contentJson.put("code", "-2");
                }
                json.put("_action", request.action);
                json.put("content", contentJson.toString());
                methods.callJs(request.callback, json.toString());
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    /**
     * Shows the loading dialog on the current top activity; nothing happens when there is no top
     * activity or it is destroyed.
     */
    public void showLoading(String msg, final Callback.Cancelable callback) {
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity == null || topActivity.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(topActivity, msg);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        // The listeners are set again on every call, so they act on the callback of the latest
        // call.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null)
                    callback.cancel();
            }
        });
        loadingDialog.setOnCloseClickListener(view -> {
            if (callback != null && loadingDialog != null) {
                callback.cancel();
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
