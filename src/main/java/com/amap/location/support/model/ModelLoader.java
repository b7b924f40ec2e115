package com.amap.location.support.model;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.ThreadUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Downloads a named model for the current area from the model server, which answers
 * {"validity": time in ms, "content": text}; parseContext gets the result on the looper.
 */
public abstract class ModelLoader {
    private final AmapHandler handler;
    private final String name;
    private final String url;

    public ModelLoader(AmapLooper looper, String name, String url) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.name = name;
        this.url = url;
    }

    public abstract int getAreaModelId();

    public abstract int getAreaLevel();

    public abstract void parseContext(boolean success, long validity, String content);

    public void toDownLoad() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                long validity = 0;
                String content = null;
                try {
                    HttpRequest request = new HttpRequest();
                    request.url = url + (url.contains("?") ? "&" : "?") + "name=" + name + "&area=" + getAreaModelId()
                            + "&level=" + getAreaLevel();
                    HttpResponse response = AmapContext.getNetwork().get(request);
                    if (response != null && response.statusCode == 200 && response.body != null) {
                        JSONObject json = new JSONObject(new String(response.body, StandardCharsets.UTF_8));
                        validity = json.optLong("validity", 0);
                        content = json.optString("content", null);
                        success = content != null;
                    }
                } catch (Exception e) {
                    ALLog.e("ModelLoader", e);
                }
                final boolean ok = success;
                final long v = validity;
                final String c = content;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseContext(ok, v, c);
                    }
                });
            }
        });
    }
}
