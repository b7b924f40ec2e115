package com.autonavi.business.ad;

/**
 * One picture of an ad: its resource and background with their md5s, the link, and the cached
 * file paths once found.
 */
public class AdItem {
    public final String adId;
    public String id;
    public String resUrl;
    public String resMd5;
    public String bgColor;
    public String bgUrl;
    public String bgMd5;
    public String link;
    public String resFilePath;
    public String bgPicFilePath;

    public AdItem(String adId) {
        this.adId = adId;
    }
}
