/*
 * Base for a WeChat share helper that holds a wrapped API and routes incoming intents through it.
 * initWxApi must run before isWxAppInstalled, openWxApp or isSupportCircleShare, which use wxApi
 * without a null check. handleWxIntent instead returns quietly when wxApi is unset. Each response
 * reaches the subclass through onWxResp before the optional IWxApiEvent fires.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valdevia.android.share.api.callback.IWxApiEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WxShareBase {
    public WxApiWrapper wxApi;

    public void close(Activity activity) {
        finishActivity(activity);
    }

    public boolean isWxAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public boolean openWxApp() {
        return wxApi.openWXApp();
    }

    public void dismissKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public final void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens if the input service is missing or no view has focus, since the window
        // token comes from the focused view.
        if (imm == null) {
            return;
        }
        View v = activity.getCurrentFocus();
        if (v == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    public final void finishActivity(Activity activity) {
        activity.finish();
    }

    public void handleWxIntent(Intent intent, final IWxApiEvent event) {
        if (wxApi == null) {
            return;
        }
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                if (event != null) {
                    event.onReq();
                }
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The subclass handles the response first; the listener is then told only that a
                // response arrived.
                onWxResp(baseResp);
                if (event != null) {
                    event.onResp();
                }
            }
        });
    }

    public abstract void onWxResp(BaseResp resp);

    public void handleLaunchIntent(Intent intent, Activity activity, final IWxApiEvent event) {
        // Setting the intent first makes getIntent below return the new launch intent; if handling
        // throws, the activity is closed.
        activity.setIntent(intent);
        try {
            handleWxIntent(activity.getIntent(), event);
        } catch (Exception e) {
            finishActivity(activity);
        }
    }

    public void handleActivityIntent(Bundle savedInstanceState, Activity activity, final IWxApiEvent event) {
        handleWxIntent(activity.getIntent(), event);
    }

    public void initWxApi(Context context, String appId) {
        // Only the first call creates the wrapper; later calls keep it even with another appId.
        if (wxApi != null) {
            return;
        }
        wxApi = new WxApiImpl(context, appId);
    }

    public boolean isSupportCircleShare() {
        return wxApi.isSupportCircleShare();
    }
}
