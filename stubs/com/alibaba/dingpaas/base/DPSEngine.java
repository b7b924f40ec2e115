// Stand-in for the DingTalk PaaS IM SDK's engine: login asks the app's token callback for a token
// and counts as connected once a non-empty access token is given; the IM server itself is not
// reached.
package com.alibaba.dingpaas.base;

public class DPSEngine {
    public void login(DPSUserId userId, DPSAuthTokenCallback tokenCallback, final DPSConnectionListener listener) {
        tokenCallback.onCallback(userId, new DPSAuthTokenGotCallback() {
            @Override
            public void onSuccess(DPSAuthToken token) {
                if (token != null && token.accessToken != null && !token.accessToken.isEmpty()) {
                    listener.onConnected();
                } else {
                    listener.onLoginFailed(-1, "empty token");
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                listener.onLoginFailed(code, reason);
            }
        }, DPSAuthTokenExpiredReason.TOKEN_EXPIRED_REASON_UNKNOWN);
    }
}
