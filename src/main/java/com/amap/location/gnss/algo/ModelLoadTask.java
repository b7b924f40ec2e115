/*
 * Runnable that finishes one model request. With type 1 it treats its modelName string as the
 * model JSON text, parses it into the callback's loader and initialises GnssModel. It then sets
 * CloudParams.fenceCount and clears the loader's loading flag. With any other type it resends the
 * callback's request to a URL built from CloudParams.modelUrl and the callback's modelName, and
 * ModelLoadCallback completes the same steps.
 */
package com.amap.location.gnss.algo;

import com.amap.api.services.network.GnssDebugLog;
import com.amap.api.services.network.TwoPartAppender;
import com.amap.location.gnss.DebugSwitch;
import com.amap.location.gnss.CloudParams;
import com.amap.location.core.network.NetworkClient;

public class ModelLoadTask implements Runnable {
    public final ModelRequestCallback callback;
    public final int type;
    public final String modelName;

    public ModelLoadTask(ModelRequestCallback callback, int type, String modelName) {
        this.callback = callback;
        this.type = type;
        this.modelName = modelName;
    }

    @Override
    public void run() {
        int result = 0;
        if (this.type == 1) {
            // modelName is passed as the content to parse. The callback's fileName names the model
            // for initModel and for error reports.
            if (TreeModelLoader.parseModel(callback.loader, this.modelName, this.callback.fileName)) {
                result = GnssModel.initModel(
                        callback.fileName,
                        TreeModelLoader.getLeftChilds(callback.loader),
                        TreeModelLoader.getRightChilds(callback.loader),
                        TreeModelLoader.getThresholds(callback.loader),
                        TreeModelLoader.getIndices(callback.loader),
                        TreeModelLoader.getClasses(callback.loader));
            }
            // A failed parse or a 0 from initModel selects the default value 2.
            if (result != 0) {
                CloudParams.fenceCount = result;
            } else {
                CloudParams.fenceCount = 2;
            }
            if (DebugSwitch.enabled) GnssDebugLog.d(new StringBuilder("使用模型配置类型: "), CloudParams.fenceCount, "gnssalgo");
            TreeModelLoader.setLastModelName(callback.loader, callback.fileName);
            TreeModelLoader.setLoading(callback.loader, false);
            return;
        }
        // request failed: fall back to the other model file
        this.callback.request.url = TwoPartAppender.append(new StringBuilder().append(CloudParams.modelUrl), this.callback.modelName, ".txt");
        // result is still 0 here, so the callback falls back to 2 unless its own parse and init
        // succeed. The same HttpRequest object is reused with only its url changed.
        NetworkClient.getInstance().send(this.callback.request, new ModelLoadCallback(this, new int[] {result}));
    }
}
