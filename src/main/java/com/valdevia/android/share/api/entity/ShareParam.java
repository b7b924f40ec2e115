package com.valdevia.android.share.api.entity;

import android.graphics.Bitmap;

/**
 * Share parameters as callers of the share API give them.
 */
public class ShareParam {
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
