package com.amap.location.support.icecream;

import org.json.JSONObject;

/**
 * A plugin ("icecream") as the cloud lists it: file name, MD5, download url, main class, type,
 * version and whether it may be downloaded over mobile data.
 */
public class IcecreamInfo {
    public String name;
    public String md5;
    public String url;
    public String mainClass;
    public String type;
    public String version;
    public boolean mobile;

    public static IcecreamInfo buildIcecream(JSONObject json) {
        IcecreamInfo info = new IcecreamInfo();
        info.name = json.optString("n", "");
        info.md5 = json.optString("md");
        info.url = json.optString("url");
        info.mainClass = json.optString("mc");
        info.type = json.optString("t");
        info.version = json.optString("v");
        info.mobile = json.optBoolean("m", false);
        return info;
    }

    @Override
    public String toString() {
        return "IcecreamInfo{name=" + name + ", md5=" + md5 + ", url=" + url + ", mainClass=" + mainClass
                + ", type=" + type + ", version=" + version + ", mobile=" + mobile + "}";
    }
}
