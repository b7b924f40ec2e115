package com.valdevia.android.share.api.entity;

import android.graphics.Bitmap;

/**
 * Share parameters as the share modules use them.
 */
public class ShareData {
    public static class DingDingParam {
        public boolean needToShortUrl;
        public String content;
        public String url;
        public String title;
        public String imgUrl;
        public Bitmap imgBitmap;
        public String imgPath;
        public int sendType;
    }
}
