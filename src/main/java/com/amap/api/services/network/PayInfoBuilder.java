/*
 * Assembles a JSON string of client and device details for a UnionPay WAP payment page and returns
 * it as text. Fixed protocol fields come first, then a per-install identifier kept with UPUtils
 * under "merchant_id", then locale, screen size, OS version, model, a root flag, country, package
 * name and manufacturer, then fixed capability flags. The caller receives whatever fields were
 * written before a failure. Device details have their own try block, so an error there is logged
 * while the identifier and the later flags are still added.
 */
package com.amap.api.services.network;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.unionpay.UPPayWapActivity;
import com.unionpay.utils.UPUtils;

import java.io.File;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.PayFlags;

public final class PayInfoBuilder {

    /**
     * Returns jsonObject.toString() on every path; if the first outer try fails, it returns early
     * without the trailing seType, isLimitSe, vendorCapacity and has_sdk fields.
     */
    public static String buildPayInfo(UPPayWapActivity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("v", "1.5");
            jsonObject.put("sdkVerMode", "03");
            jsonObject.put("os_name", "android");
            if (!TextUtils.isEmpty(null)) {
                int sdkFlag = PayFlags.flag;
                int tnMode;
                if (!TextUtils.isEmpty("")) {
                    try {
                        tnMode = Integer.parseInt("");
                    } catch (Exception exception) {
                        tnMode = 0;
                    }
                } else {
                    tnMode = 0;
                }
                String nativeTn;
                try {
                    byte[] data = UPUtils.forWap(tnMode, "");
                    if (data != null) {
                        try {
                            nativeTn = new String(data, "utf-8");
                        } catch (Exception exception) {
                            nativeTn = "";
                        }
                    } else {
                        nativeTn = "";
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    nativeTn = null;
                }
                jsonObject.put("tn", nativeTn);
            }
            String appUuid;
            // With a null activity no storage is reachable, so appUuId is written as an empty
            // string.
            if (activity != null) {
                try {
                    // The stored value is reused when present; only a missing or empty one leads
                    // to a new identifier, so repeated calls on the same install give the same
                    // appUuId.
                    appUuid = UPUtils.loadValue(activity, "merchant_id");
                    if (TextUtils.isEmpty(appUuid)) {
                        appUuid = UUID.randomUUID().toString();
                        if (!TextUtils.isEmpty(appUuid)) {
                            // Dashes are removed before storing, so the standard 36-character UUID
                            // text becomes 32 hex characters.
                            appUuid = appUuid.replaceAll("-", "");
                            UPUtils.storeValue(activity, appUuid, "merchant_id");
                        }
                    }
                } catch (Exception exception) {
                    // Any exception while loading or storing gives an empty appUuId rather than
                    // aborting the whole build.
                    appUuid = "";
                }
            } else {
                appUuid = "";
            }
            jsonObject.put("appUuId", appUuid);
            // device details; a failure here is logged and the remaining fields are still written
            try {
                Locale locale = Locale.getDefault();
                // Any default locale whose text starts with "zh" (zh_CN, zh_TW, zh_HK) is reported
                // as "zh_CN"; every other locale becomes "en_US".
                jsonObject.put("locale", locale.toString().startsWith("zh") ? "zh_CN" : "en_US");
                int screenWidth = 0;
                jsonObject.put("terminal_version", "3.5.10");
                int screenHeight = screenWidth;
                if (activity != null) {
                    Resources resources = activity.getResources();
                    if (resources != null) {
                        DisplayMetrics dm = resources.getDisplayMetrics();
                        screenWidth = dm.widthPixels;
                        screenHeight = dm.heightPixels;
                    }
                }
                // Written as width*height in pixels, for example "1080*2340"; it stays "0*0" when
                // the activity or its resources are null.
                jsonObject.put("terminal_resolution", (screenWidth+"*"+screenHeight).trim());
                String osVersion = Build.VERSION.RELEASE;
                jsonObject.put("os_version", TextUtils.isEmpty(osVersion) ? "" : osVersion.trim()); // 获取操作系统的版本号
                String model = Build.MODEL;
                // The model is trimmed and all inner spaces are removed, so " Pixel 7 " becomes
                // "Pixel7"; a null or blank model gives an empty string.
                jsonObject.put("device_model", (TextUtils.isEmpty(model) || TextUtils.isEmpty(model.trim()) ? "" : model.trim().replace(" ", "")));
                // The root flag is "1" only when /system/bin/su exists and "0" otherwise.
                jsonObject.put("root", !new File("/system/bin/su").exists() ? "0" : "1");
                String country = Locale.getDefault().getCountry();
                int sdkFlag = PayFlags.flag;
                if (country != null) {
                    try {
                        // Removes double quotes, colons, commas, square brackets and braces from
                        // the country code; if this throws, an empty string is used.
                        country = Pattern.compile("[\":,\\[\\]{}]").matcher(country).replaceAll("").trim();
                    } catch (Exception e) {
                        country = "";
                    }
                } else {
                    country = "";
                }
                jsonObject.put("country", country);
                String packageName = "";
                try {
                    // A null activity fails the instanceof test, so the package name then stays
                    // empty; a null result from getPackageName is also turned into an empty
                    // string.
                    if (activity instanceof Activity) {
                        packageName = activity.getPackageName();
                    }
                    if (packageName == null) {
                        packageName = "";
                    }
                } catch (Exception e) {
                    packageName = "";
                }
                if (packageName != null) {
                    try {
                        // Strips the same set of characters as the country field above.
                        packageName = Pattern.compile("[\":,\\[\\]{}]").matcher(packageName).replaceAll("").trim();
                    } catch (Exception e) {
                        packageName = "";
                    }
                } else {
                    packageName = "";
                }
                jsonObject.put("package", packageName);
                String manufacturer = Build.MANUFACTURER;
                jsonObject.put("phone_model", (TextUtils.isEmpty(manufacturer) ? manufacturer : manufacturer.toUpperCase()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Logs the error and returns only the fields written so far.
            e.printStackTrace();
            return jsonObject.toString();
        }
        try {
            // These three capability values are fixed constants and do not depend on the activity.
            jsonObject.put("seType", "");
            jsonObject.put("isLimitSe", "0");
            jsonObject.put("vendorCapacity", "0");
            if (!TextUtils.isEmpty(null)) {
                int sdkFlag = PayFlags.flag;
                int randKeyMode = 0;
                String randKey = "";
                if (!TextUtils.isEmpty("")) {
                    try {
                        randKeyMode = Integer.parseInt("");
                    } catch (Exception exception) {
                    }
                }
                try {
                    byte[] data = UPUtils.forWap(randKeyMode, "");
                    if (data != null) {
                        try {
                            randKey = new String(data, "utf-8");
                        } catch (Exception exception) {
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    randKey = null;
                }
                jsonObject.put("randKey", randKey);
            }
            if (!TextUtils.isEmpty("0")) {
                jsonObject.put("has_sdk", "0");
            }
            if (!TextUtils.isEmpty(null)) {
                jsonObject.put("merId", null);
            }
        } catch (Exception e) {
            // A failure here is only logged; the fields already written are kept and returned
            // below.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
