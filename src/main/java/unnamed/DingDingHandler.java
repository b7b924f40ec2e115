package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.valdevia.android.share.api.IDDShareService;
import com.valdevia.android.share.api.callback.IDDShareCallback;
import com.valdevia.android.share.api.callback.IDdApiEvent;

/**
 * Sends share requests to DingTalk and takes DingTalk's answer from the callback screen
 * (ddshare.DDShareActivity), which it hands to the callback of the request.
 */
public class DingDingHandler implements IDDShareService {
    public final AppHost host;
    public IDDShareCallback callback;
    public BaseResp resp;

    public DingDingHandler(AppHost host) {
        this.host = host;
    }

    public IDDShareApi getApi() {
        return DDShareApiFactory.createDDShareApi(host.getApplication(), host.getAppKey(), true);
    }

    public boolean sendReq(BaseReq req, IDDShareCallback callback) {
        this.callback = callback;
        return getApi().sendReq(req);
    }

    public boolean isDDInstalled() {
        return getApi().isDDAppInstalled();
    }

    public boolean isSupportAPI() {
        return getApi().isDDSupportAPI();
    }

    /**
     * A launch that carries neither a request nor a response from DingTalk closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, final Activity activity, final IDdApiEvent event) {
        boolean handled = getApi().handleIntent(activity.getIntent(), new IDDAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                event.onReq(activity);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                resp = baseResp;
                event.onResp(activity);
            }
        });
        if (!handled) {
            activity.finish();
        }
    }

    /**
     * The app serves no request from DingTalk.
     */
    @Override
    public void onReq(Activity activity) {
        activity.finish();
    }

    @Override
    public void onResp(Activity activity) {
        IDDShareCallback cb = callback;
        callback = null;
        if (cb != null && resp != null) {
            cb.onFinish(resp.mErrCode, resp.mErrStr);
        }
        activity.finish();
    }

    @Override
    public void finish(Activity activity) {
        resp = null;
    }
}
