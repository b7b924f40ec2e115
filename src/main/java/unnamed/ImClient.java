package unnamed;

import com.alibaba.dingpaas.base.DPSConnectionListener;
import com.alibaba.dingpaas.base.DPSEngine;
import com.alibaba.dingpaas.base.DPSUserId;

/**
 * The DingTalk IM client: logs in with a token from the app's server (DingTalkTokenCallback) and
 * keeps the login status in its ImStatusManager.
 */
public class ImClient {
    public final ImSession session;
    public final ImStatusManager statusManager;
    public final DPSEngine engine = new DPSEngine();

    public ImClient(ImSession session) {
        this.session = session;
        statusManager = new ImStatusManager(this);
    }

    public void login(String uid, String domain) {
        engine.login(new DPSUserId(uid, domain), new DingTalkTokenCallback(session), new DPSConnectionListener() {
            @Override
            public void onConnected() {
                statusManager.setStatus(ImStatus.IM_STATUS_LOGIN_ED);
            }

            @Override
            public void onLoginFailed(int code, String reason) {
                statusManager.notifyLoginFailed(reason);
                statusManager.notifyMessage(new ErrorInfo(code, reason));
            }
        });
    }
}
