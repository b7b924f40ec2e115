/*
 * Adds to the share service a sendReq that sends a WeChat SDK request with a callback and returns
 * a boolean.
 */
package unnamed;

import com.valdevia.android.share.api.IWxShareService;
import com.valdevia.android.share.api.callback.IWxShareCallBack;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface WxShareSender extends IWxShareService {
    boolean sendReq(BaseReq baseReq, IWxShareCallBack iWxShareCallBack);
}
