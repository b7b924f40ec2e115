/*
 * Static entry points for the script debugging tools: showing the debug menu, passing URLs to the
 * active debugger, reading the stored debug switch and mode, and showing script error alerts. The
 * menu and dispatch calls act only when the static instance is set. When it is null they fall back
 * to resetDebugState and report that nothing was done. The mode stored in local storage takes
 * precedence over the static debugMode field, which serves only as its default.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.valdevia.ajx3.assistant.AjxAssistantMenu;
import com.valdevia.android.alert.api.IAlertService;
import com.valdevia.android.alert.api.IAlertViewClickListener;
import com.valdevia.android.alert.api.IDismissCallback;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsDebugSession的辅助类
 *
 */
public class JsDebugHelper implements AjxAssistantMenu.MenuListener, View.OnLongClickListener {
    public static final String[] menuItems = new String[]{"IDE\n调试", "诊断", "返回", "扫码", "刷新"};
    public static JsDebugHelper instance;

    public JsDebugger debugger;
    /**
     * Fallback when no mode is stored; onScriptLoaded checks this field directly rather than the
     * stored value, and acts only at 2.
     */
    public static int debugMode;

    public static boolean isDebugOn() {
        return DebugConfig.isDebugOn();
    }

    public static void onDebugReset() {
    }

    public static void resetDebugState() {
    }

    public static void showDebugMenu() {
        if (instance == null) {
            resetDebugState();
            return;
        }

        Activity ctx = AMapAppGlobal.getTopActivity();
        JsDebugSession.showMenu(menuItems, ctx, instance);
    }

    /**
     * Returns true once the URL is handed to the instance's debugger, and false when no instance
     * exists.
     */
    public static boolean dispatchToDebugger(String url) {
        if (instance != null) {
            instance.debugger.dispatch(url);
            return true;
        } else {
            resetDebugState();
        }
        return false;
    }

    public static boolean isDefaultMode() {
        return getDebugMode() == 0;
    }

    public static boolean isDebugUri(Uri uri) {
        return false;
    }

    public static boolean isDebugSessionActive() {
        return JsDebugSession.isActive();
    }

    public static void applyDebugState(boolean useDefaultMode) {
    }

    public static void onScriptLoaded(String url, boolean hasLocalModified) {
        if (debugMode == 2) {
            // 语音卡片页面不处理
            if ("path://amap_bundle_globalvoice/src/card/globalvoice.page.js".equals(url)) {
                return;
            }
            applyDebugState(hasLocalModified);
        }
    }

    /*读取AJX调试开关*/
    public static boolean isAjxDebuggerEnabled() {
        // Reads the ajx3_debugger flag from the shared preferences store, false when absent.
        ILocalStorageService service = ServiceLocator.getService(ILocalStorageService.class);

        return service.get(SharePreferenceName.SharedPreferences.toString()).getBoolean("ajx3_debugger", false);
    }

    /**
     * Reads mLastReadSourceFromMode from the ajx_debugger store; for example, with nothing stored
     * and debugMode 2 this returns 2, so isDefaultMode is false.
     */
    public static int getDebugMode() {
        ILocalStorageService service = ServiceLocator.getService(ILocalStorageService.class);

        //如果没有，则用当前的调试模式
        int mLastReadSourceFromMode = service.get("ajx_debugger").getInt("mLastReadSourceFromMode", debugMode);
        return mLastReadSourceFromMode;
    }

    public static void showErrorAlert(String title, final String message) {

        // Off the main thread the call reposts itself to the top activity's UI thread and returns;
        // with no top activity the alert is dropped.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Activity currentActivity = TopActivityHolder.getTopActivity();
            if (currentActivity != null) {
                String alertTitle = title;
                currentActivity.runOnUiThread(() -> {
                    showErrorAlert(alertTitle, message);
                });
            }
            return;
        }
        // 长消息前附上日志文件位置
        String realMessage = message;
        // Example: a 120-character message is shown with the log file location prefixed, while an
        // 80-character one is shown unchanged.
        if (!TextUtils.isEmpty(message) && message.length() > 80) {
            realMessage = "错误详见sd卡/" + DefaultConfig.getAppDirName() + "/log/z_JsErrorLog.txt \n" + message;
        }
        if (title == null) {
            title = "Error:js run exception!";
        }

        JSONObject data = new JSONObject();
        try {
            data.put("title", title);
            data.put("cancelAble", false);
            data.put("message", realMessage);
            data.put("interruptBackEvent", true);

            JSONArray btns = new JSONArray();
            btns.put(ResourceLoader2.getString(android.R.string.copy));
            btns.put(ResourceLoader2.getString(android.R.string.ok));
            data.put("buttons", btns);
        } catch (JSONException e) {
            // On a JSON error the alert still opens with whatever fields were set before the
            // failure.
            ErrorReporter.report(e);
        }

        ((IAlertService) (ServiceLocator
                .getService(IAlertService.class)))
                .showAlert(data.toString(), new IAlertViewClickListener() {
                    @Override
                    public void onBackClick(IDismissCallback callback, int total) {
                        callback.dismiss();
                    }

                    @Override
                    public void onItemClick(IDismissCallback callback, int index) {
                        // Button index 0 is the copy button added first; it copies the original
                        // message, without the log path prefix.
                        if (index == 0) {//复制
                            ClipboardHelper.copy(message);
                        }
                        callback.dismiss();
                    }
                });
    }

    public static void reloadDebugger() {
        JsDebugSession.reload();
    }

    /**
     * Returning true consumes every long click.
     */
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
