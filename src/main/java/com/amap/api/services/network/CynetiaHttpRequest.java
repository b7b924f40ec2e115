/*
 * Builds a signed HTTP request for the base request machinery. The constructor stores the URI,
 * query map, headers and body, switches to HTTPS when the URI contains "https", and reads the
 * "cipher" query parameter to decide whether getEntityBytes encrypts the body. getQueryStringMap
 * adds region, language, optional product and key parameters, then signs the formatted map with a
 * timestamp. getRequestHead fills defaults only for headers the caller left unset, but always
 * writes the SDK identity headers. Both methods put entries into the maps passed to the
 * constructor when those are non-null.
 */
package com.amap.api.services.network;

import android.app.Application;
import android.text.TextUtils;

import com.cynetia.navisdk.assembly.LanguageManager;
import com.cynetia.navisdk.jni.CynetiaNetworkHelper;
import com.cynetia.navisdk.utils.AdCodeCache;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.HttpRequestBase;
import unnamed.OkHttpResponse;

public final class CynetiaHttpRequest extends BaseRequest {

    public final String uri;
    public final Map<String, String> queryParams;
    public final Map<String, String> headers;
    public final String body;

    public CynetiaHttpRequest(Application context, boolean isBinary, String uri,
                                Map<String, String> queryParams, Map<String, String> headers, String body) {
        super(context);
        this.isBinary = isBinary;
        this.uri = uri;
        this.queryParams = queryParams;
        this.headers = headers;
        this.body = body;
        // Called after uri is assigned because it reads that field; a URI without "https" keeps
        // the inherited protocol.
        applyProtocol();
        // cipherMode changes only when the key is present: "1" selects 1 and any other value
        // selects 0, so cipher=1 makes getEntityBytes encrypt the body.
        boolean cipher = queryParams != null && !queryParams.isEmpty()
                && queryParams.containsKey("cipher");
        if (cipher) {
            cipherMode = "1".equals(queryParams.get("cipher")) ? 1 : 0;
        }
    }

    @Override
    public Object createResponse(okhttp3.Response entity) {
        return new OkHttpResponse(entity);
    }

    public final void applyProtocol() {
        if (!TextUtils.isEmpty(uri) && uri.contains("https")) {
            setHttpProtocol(HttpRequestBase.HttpProtocol.HTTPS);
        }
    }

    @Override
    public byte[] getEntityBytes() {
        synchronized (this) {
            byte[] bytes = null;
            // A null or empty body yields null rather than an empty array.
            if (!TextUtils.isEmpty(body)) {
                bytes = body.getBytes(StandardCharsets.UTF_8);
                if (cipherMode == 1) {
                    bytes = CipherUtils.encrypt(bytes);
                }
            }
            return bytes;
        }
    }

    @Override
    public Map<String, String> getQueryStringMap() {
        // A null queryParams gets a fresh map; otherwise the caller's map is filled in place.
        Map<String, String> params = queryParams != null ? queryParams : new HashMap();
        params.put("adcode", AdCodeCache.getAdCode());
        params.put("app_lang", LanguageManager.getLanguageWithoutDefault());
        if (!TextUtils.isEmpty(CynetiaNetworkHelper.getInstance().getCpProductId())) {
            params.put("cpProduct", CynetiaNetworkHelper.getInstance().getCpProductId());
        }
        params.put("key", KeyUtils.getKey(context));
        String ts = SignUtils.getTimestamp();
        // The string is formatted before ts and scode are added, so the signature covers every
        // other parameter but not those two.
        String param = ParamUtils.format(params);
        String scode = SignUtils.getScode(context, ts, param);
        params.put("ts", ts);
        params.put("scode", scode);
        return params;
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> map = headers != null ? headers : new HashMap<String, String>();
        // Binary requests default to application/octet-stream, all others to JSON in UTF-8.
        if (!map.containsKey("Content-Type")) {
            if (isBinary) {
                map.put("Content-Type", "application/octet-stream");
            } else {
                map.put("Content-Type", "application/json;charset=utf-8");
            }
        }
        if (!map.containsKey("Accept-Encoding")) {
            map.put("Accept-Encoding", "gzip,deflate");
        }
        if (!map.containsKey("Accept")) {
            map.put("Accept", "*/*");
        }
        if (!map.containsKey("Accept-Language")) {
            map.put("Accept-Language", "zh-CN,zh-Hans;q=0.9");
        }
        // From here on the values are written unconditionally, replacing anything the caller
        // supplied.
        map.put("User-Agent", "MAPKIT_SDK_Android_SCTX_6.0.0");
        map.put("X-INFO", SignUtils.getXInfo(context));
        map.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s",
                "6.1.5", "sctx"));
        map.put("logversion", "2.1");
        return map;
    }

    @Override
    public String getUri() {
        return uri;
    }
}
