package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.valdevia.android.share.api.callback.IWxShareCallBack;

/**
 * Sends requests to WeChat and hands WeChat's response to the callback of the request.
 */
public class WxShareHandler extends WxShareBase implements WxShareSender {
    public final AppHost host;
    public IWxShareCallBack callback;

    public WxShareHandler(AppHost host) {
        this.host = host;
        initWxApi(host.getApplication(), host.getAppKey());
    }

    /**
     * A request that can't be sent, WeChat missing, is answered at once with -1.
     */
    @Override
    public boolean sendReq(BaseReq baseReq, IWxShareCallBack iWxShareCallBack) {
        callback = iWxShareCallBack;
        if (wxApi.sendReq(baseReq)) {
            return true;
        }
        callback = null;
        if (iWxShareCallBack != null) {
            iWxShareCallBack.onFinish(-1, null, null);
        }
        return false;
    }

    public boolean launchMiniProgram(String userName, String path, int miniProgramType, IWxShareCallBack callback) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        return sendReq(req, callback);
    }

    @Override
    public void onWxResp(BaseResp resp) {
        IWxShareCallBack cb = callback;
        callback = null;
        if (cb != null) {
            String extMsg = resp instanceof WXLaunchMiniProgram.Resp ? ((WXLaunchMiniProgram.Resp) resp).extMsg : null;
            cb.onFinish(resp.errCode, resp.errStr, extMsg);
        }
    }
}
