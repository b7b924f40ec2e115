package unnamed;

import android.app.Activity;

import com.valdevia.android.share.api.IDDShareService;
import com.valdevia.android.share.api.IShareApiService;
import com.valdevia.android.share.api.callback.IDDShareCallback;
import com.valdevia.android.share.api.callback.IWxShareCallBack;
import com.valdevia.android.share.api.entity.ShareParam;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The app's share service: DingTalk through DingDingShare and its handler, WeChat through the
 * WeChat handler.
 */
@RouterService(interfaces = IShareApiService.class, singleton = true)
public class ShareApiService implements IShareApiService {
    public WxShareHandler wxShareHandler;

    @Override
    public IDDShareService getDDShareService(Activity activity) {
        return ShareManager.getInstance().getDingDingHandler(activity);
    }

    @Override
    public void shareToDingDing(ShareParam.DingDingParam param, IDDShareCallback callback) {
        DingDingShare share = new DingDingShare(DingDingShare.convertParam(param));
        share.callback = callback;
        share.share();
    }

    @Override
    public synchronized void launchMiniProgram(String userName, String path, int miniProgramType, IWxShareCallBack callback) {
        if (wxShareHandler == null) {
            wxShareHandler = new WxShareHandler(ShareManager.getInstance().getHost());
        }
        wxShareHandler.launchMiniProgram(userName, path, miniProgramType, callback);
    }
}
