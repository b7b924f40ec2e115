// Stand-in for the DingTalk share SDK: the send-a-message request and its response.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendMessageToDD {
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (mMediaMessage != null) {
                mMediaMessage.toBundle(bundle);
            }
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            mMediaMessage = new DDMediaMessage();
            mMediaMessage.fromBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
    }
}
