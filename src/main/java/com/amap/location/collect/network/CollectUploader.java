/*
 * Posts a collected data batch as an octet stream and maps the HTTP outcome to an UploadResult.
 * The type picks the base or extended collection source. CollectConfig chooses between the test
 * host and the production scheme. Status and response body together decide success.
 */
package com.amap.location.collect.network;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.upload.UploadResult;
import com.amap.location.support.AmapContext;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.gateway.LocalHttpResponse;
import com.amap.location.support.security.Base64;

import java.nio.charset.StandardCharsets;

public class CollectUploader {

    public static UploadResult upload(int type, byte[] data) {
        // For product id 8 the upload is skipped and reported as successful without touching the
        // network.
        if (HeaderConfig.getProductId() == 8) {
            return UploadResult.SUCCESS;
        }

        // Null data returns FAILURE before any request is built.
        UploadResult uploadResult = UploadResult.FAILURE;
        if (null == data) {
            return uploadResult;
        }

        try {
            // Type 0 selects the base collection source; every other value goes to the extended
            // source.
            boolean baseData = type == 0;
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.headers.put("Content-Type", "application/octet-stream");
            httpRequest.headers.put("aps_c_src", Base64.encodeToString(HttpRequest.getHeaderProductType().getBytes(), 2));
            httpRequest.headers.put("aps_c_key", Base64.encodeToString(HttpRequest.getHeaderProductInfo().getBytes(), 2));
            httpRequest.body = data;
            // The debug flag takes precedence over sDefault and always uses plain HTTP to the
            // configured test host.
            if (CollectConfig.sDebug) {
                httpRequest.url = baseData ?
                        "http://" + CollectConfig.sTestHost + "/collection/collectData?src=baseCol&ver=v75&" :
                        "http://" + CollectConfig.sTestHost + "/collection/collectData?src=extCol&ver=v75&";
            } else {
                // Outside debug, sDefault alone decides between HTTPS and HTTP.
                String scheme = CollectConfig.sDefault ? "https://" : "http://";
                httpRequest.url = scheme +
                        (baseData ?
                                "cgicol.amap.com/collection/collectData?src=baseCol&ver=v75&" :
                                "cgicol.amap.com/collection/collectData?src=extCol&ver=v75&");
            }
            if (DebugFlags.DEBUG) {
                ALLog.d("colup", httpRequest.url);
            }
            HttpResponse httpResponse = AmapContext.getNetwork().post(httpRequest);
            // Success needs both status 200 and a body that decodes to exactly "true". A 200 with
            // any other body stays FAILURE.
            if (null != httpResponse && httpResponse.statusCode == 200) {
                if (null != httpResponse.body && "true".equals(new String(httpResponse.body, StandardCharsets.UTF_8))) {
                    uploadResult = UploadResult.SUCCESS;
                }
            } else if (httpResponse instanceof LocalHttpResponse) {
                uploadResult = new UploadResult(-1, ((LocalHttpResponse) httpResponse).reason, ((LocalHttpResponse) httpResponse).arg1);
            }
        } catch (Exception e) {
            // Exceptions while building or sending the request are logged and reported as FAILURE.
            ALLog.e("colup", e);
        }
        return uploadResult;
    }
}
