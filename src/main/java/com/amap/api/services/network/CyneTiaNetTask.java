package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.exception.NetworkException;
import com.cynetia.solution.network.request.BaseRequest;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.BaseNetTask;
import unnamed.Downloader;

/**
 * A download: getData opens the url and returns its body as a Downloader.Result, which the caller
 * reads and closes. A status other than 2xx gives no result.
 */
public class CyneTiaNetTask extends BaseNetTask {
    private final String url;
    private boolean ignoreGZip;

    public CyneTiaNetTask(Application app, String url) {
        this.url = url;
    }

    public void setIsIgnoreGZip(boolean ignore) {
        ignoreGZip = ignore;
    }

    @Override
    public Object getData() throws NetworkException {
        Request.Builder builder = new Request.Builder().url(BaseRequest.toHost(url));
        if (ignoreGZip) {
            builder.header("Accept-Encoding", "identity");
        }
        try {
            Response response = BaseRequest.CLIENT.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            return new Downloader.Result(body.byteStream(), body.contentLength());
        } catch (IOException e) {
            throw new NetworkException(1, e.getMessage());
        }
    }

    @Override
    public String getHttpUrl() {
        return url;
    }
}
