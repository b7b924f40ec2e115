// Stand-in for the DingTalk share SDK: a message with title, text, thumbnail and a media object.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public byte[] mThumbData;
    public DDWebpageMessage mMediaObject;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        mThumbData = out.toByteArray();
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_dd_message_title", mTitle);
        bundle.putString("_dd_message_content", mContent);
        bundle.putString("_dd_message_thumb_url", mThumbUrl);
        bundle.putByteArray("_dd_message_thumb_data", mThumbData);
        if (mMediaObject != null) {
            bundle.putString("_dd_webpage_url", mMediaObject.mUrl);
        }
    }

    void fromBundle(Bundle bundle) {
        mTitle = bundle.getString("_dd_message_title");
        mContent = bundle.getString("_dd_message_content");
        mThumbUrl = bundle.getString("_dd_message_thumb_url");
        mThumbData = bundle.getByteArray("_dd_message_thumb_data");
        if (bundle.containsKey("_dd_webpage_url")) {
            mMediaObject = new DDWebpageMessage();
            mMediaObject.mUrl = bundle.getString("_dd_webpage_url");
        }
    }
}
