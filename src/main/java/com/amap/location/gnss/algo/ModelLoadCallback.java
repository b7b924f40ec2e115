/*
 * Handles the network reply for a model download resent by ModelLoadTask. If the request succeeded
 * (status 1) and the body parses as a tree model, the loader's arrays go to GnssModel.initModel
 * under the callback's model name. In every case CloudParams.fenceCount becomes the init result,
 * or 2 when that is 0. The loader's loading flag and last model name are updated so
 * TreeModelLoader.loadModel can start new requests or skip repeats.
 */
package com.amap.location.gnss.algo;

import com.amap.api.services.network.GnssDebugLog;
import com.amap.location.gnss.DebugSwitch;
import com.amap.location.gnss.CloudParams;
import com.amap.location.core.network.NetworkClient;

public class ModelLoadCallback extends NetworkClient.Callback {
    public final ModelLoadTask task;
    /**
     * One-element array filled by the task; it arrives holding 0 and changes only if initModel
     * runs here.
     */
    public final int[] result;

    public ModelLoadCallback(ModelLoadTask callbackTask, int[] result) {
        this.task = callbackTask;
        this.result = result;
    }

    @Override
    public void onResult(int status, int responseCode, String contents, Throwable error) {
        if (status == 1 && TreeModelLoader.parseModel(this.task.callback.loader, contents, this.task.callback.fileName)) {
            this.result[0] = GnssModel.initModel(
                    this.task.callback.modelName,
                    TreeModelLoader.getLeftChilds(this.task.callback.loader),
                    TreeModelLoader.getRightChilds(this.task.callback.loader),
                    TreeModelLoader.getThresholds(this.task.callback.loader),
                    TreeModelLoader.getIndices(this.task.callback.loader),
                    TreeModelLoader.getClasses(this.task.callback.loader));
        }
        // A non-zero fenceCount together with the recorded name makes loadModel skip later
        // requests for that name.
        if (this.result[0] != 0) {
            CloudParams.fenceCount = this.result[0];
        } else {
            CloudParams.fenceCount = 2;
        }
        if (DebugSwitch.enabled) GnssDebugLog.d(new StringBuilder("使用围栏模型配置类型: "), CloudParams.fenceCount, "gnssalgo");
        TreeModelLoader.setLoading(this.task.callback.loader, false);
        TreeModelLoader.setLastModelName(this.task.callback.loader, this.task.callback.modelName);
    }
}
