package com.amap.location.gnss.algo;

import com.amap.location.core.network.NetworkClient;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.network.HttpRequest;

/**
 * The answer to a model request: handed to a ModelLoadTask on the loader's handler, which parses
 * fileName's text or, when the request failed, asks for modelName (the fallback model) instead.
 */
public class ModelRequestCallback extends NetworkClient.Callback {
    public final TreeModelLoader loader;
    public final String fileName;
    public final String modelName;
    public final HttpRequest request;

    public ModelRequestCallback(TreeModelLoader loader, String fileName, String modelName, HttpRequest request) {
        this.loader = loader;
        this.fileName = fileName;
        this.modelName = modelName;
        this.request = request;
    }

    @Override
    public void onResult(int status, int responseCode, String contents, Throwable error) {
        AmapHandler handler = TreeModelLoader.getHandler(loader);
        handler.post(new ModelLoadTask(this, status, contents));
    }
}
