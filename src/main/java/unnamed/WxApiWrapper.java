package unnamed;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The WeChat API of one app id.
 */
public interface WxApiWrapper {
    boolean isWXAppInstalled();

    boolean openWXApp();

    boolean isSupportCircleShare();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
