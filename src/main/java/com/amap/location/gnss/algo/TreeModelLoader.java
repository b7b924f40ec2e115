/*
 * Downloads and holds a decision-tree model for the GNSS fence algorithm. loadModel starts at most
 * one request at a time through NetworkClient with a ModelRequestCallback. The reply path runs
 * through ModelLoadTask and ModelLoadCallback, which use the static accessors to parse the JSON
 * into the tree arrays, read them back for GnssModel.initModel, clear the loading flag and record
 * the model name. parseModelJson fills five parallel arrays and CloudParams.statusCounts from one
 * JSON object and reports failures through UpTunnel.
 */
package com.amap.location.gnss.algo;

import com.amap.api.services.network.FourStringConcat;
import com.amap.api.services.network.ThreePartAppender;
import com.amap.location.gnss.DebugSwitch;
import com.amap.location.gnss.CloudParams;
import com.amap.location.core.network.NetworkClient;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeModelLoader {
    private final int modelTypeNone = 0;
    private final int modelTypeLoaded = 1;
    private final int modelTypeDefault = 2;
    private AmapHandler handler;
    private int[] indices;
    private int[] leftChilds;
    private boolean loading = false;
    private String lastModelName = "";
    private int[] classes;
    private int[] rightChilds;
    private double[] thresholds;

    public TreeModelLoader(AmapHandler handler) {
        this.handler = handler;
    }

    /**
     * The static accessors let ModelLoadTask and ModelLoadCallback read and write the private
     * fields; each setter returns the value it wrote.
     */
    public static String setLastModelName(TreeModelLoader loader, String lastModelName) {
        loader.lastModelName = lastModelName;
        return lastModelName;
    }

    public static int[] getLeftChilds(TreeModelLoader loader) {
        return loader.leftChilds;
    }

    public static int[] getRightChilds(TreeModelLoader loader) {
        return loader.rightChilds;
    }

    public static double[] getThresholds(TreeModelLoader loader) {
        return loader.thresholds;
    }

    public static int[] getIndices(TreeModelLoader loader) {
        return loader.indices;
    }

    public static int[] getClasses(TreeModelLoader loader) {
        return loader.classes;
    }

    public static AmapHandler getHandler(TreeModelLoader loader) {
        return loader.handler;
    }

    public static boolean parseModel(TreeModelLoader loader, String content, String fileName) {
        return loader.parseModelJson(content, fileName);
    }

    public static boolean setLoading(TreeModelLoader loader, boolean loading) {
        loader.loading = loading;
        return loading;
    }

    /**
     * Skips the request when a model is already configured (fenceCount non-zero) and either name
     * matches the last loaded one. Otherwise it sets loading, so a second call before the reply is
     * handled does nothing.
     */
    public void loadModel(String defaultModelName, String modelName) {
        if (CloudParams.fenceCount != 0
                && (modelName.equals(this.lastModelName) || defaultModelName.equals(this.lastModelName))) {
            return;
        }
        if (!this.loading) {
            this.loading = true;
            requestModel(defaultModelName, modelName);
        }
    }

    /**
     * True only when fenceCount is 1 or 2.
     */
    public boolean isFenceModelEnabled() {
        return CloudParams.fenceCount == 2 || CloudParams.fenceCount == 1;
    }

    /**
     * The URL is built from CloudParams.modelUrl, the second argument and ".txt". loadModel passes
     * modelName there, so the first download targets modelName, and both names are handed to
     * ModelRequestCallback.
     */
    private void requestModel(String fileName, String defaultFileName) {
        HttpRequest request = new HttpRequest();
        request.url = ThreePartAppender.append(new StringBuilder(), CloudParams.modelUrl, defaultFileName, ".txt");
        request.addHeader("Referer", "www.amap.com");
        if (DebugSwitch.enabled) ALLog.d("gnssalgo", "sModelUrl: " +request.url);
        NetworkClient.getInstance().send(request, new ModelRequestCallback(this, defaultFileName, fileName, request));
    }

    private int[] parseIntArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        int[] output = null;
        // If an element is not an int, the partly filled array is still returned, holding zeros
        // from that element on.
        try {
            output = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                output[i] = array.getInt(i);
            }
        } catch (JSONException e) {
        }
        return output;
    }

    private double[] parseDoubleArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        double[] output = null;
        try {
            output = new double[array.length()];
            for (int i = 0; i < array.length(); i++) {
                output[i] = array.getDouble(i);
            }
        } catch (JSONException e) {
        }
        return output;
    }

    private boolean parseModelJson(String content, String fileName) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            if (DebugSwitch.enabled) ALLog.d("gnssalgo", "模型配置内容: " + content);
            // getJSONArray throws when a key is missing, so all six keys are required for success.
            // Fields assigned before the failing key keep their new values.
            JSONObject json = new JSONObject(content);
            this.leftChilds = parseIntArray(json.getJSONArray("leftChilds"));
            this.rightChilds = parseIntArray(json.getJSONArray("rightChilds"));
            this.indices = parseIntArray(json.getJSONArray("indices"));
            this.classes = parseIntArray(json.getJSONArray("classes"));
            this.thresholds = parseDoubleArray(json.getJSONArray("thresholds"));
            CloudParams.statusCounts = parseIntArray(json.getJSONArray("featureflag"));
            return true;
        } catch (Exception e) {
            // The raw content and file name are reported through UpTunnel. The false return then
            // leads the callers to the default fenceCount of 2.
            String errorMsg = FourStringConcat.concat("model load error strJson:", content, "，fileName:", fileName);
            UpTunnel.reportBlockData(100225, errorMsg.getBytes());
            if (DebugSwitch.enabled) ALLog.d("gnssalgo", errorMsg);
            return false;
        }
    }
}
