package com.amap.location.gnss.algo;

/**
 * The GNSS interference decision tree in use. Node i is a leaf when it has no left child (-1) and
 * then gives classes[i]; otherwise features[indices[i]] at or below thresholds[i] goes left, above
 * goes right. modelSize is the number of features the tree reads.
 */
public final class GnssModel {
    public static volatile int modelSize;
    public static volatile String modelName = "";
    private static int[] lefts;
    private static int[] rights;
    private static double[] limits;
    private static int[] featureIndices;
    private static int[] leafClasses;

    private GnssModel() {
    }

    /** 1 when the tree is complete and taken in, 0 when its arrays don't fit together. */
    public static synchronized int initModel(String name, int[] leftChilds, int[] rightChilds, double[] thresholds,
                                             int[] indices, int[] classes) {
        if (leftChilds == null || rightChilds == null || thresholds == null || indices == null || classes == null) {
            return 0;
        }
        int n = leftChilds.length;
        if (n == 0 || rightChilds.length != n || thresholds.length != n || indices.length != n || classes.length != n) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < n; i++) {
            if (leftChilds[i] >= n || rightChilds[i] >= n || (leftChilds[i] >= 0 && rightChilds[i] < 0)) {
                return 0;
            }
            if (leftChilds[i] >= 0) {
                size = Math.max(size, indices[i] + 1);
            }
        }
        lefts = leftChilds;
        rights = rightChilds;
        limits = thresholds;
        featureIndices = indices;
        leafClasses = classes;
        modelSize = size;
        modelName = name;
        return 1;
    }

    /** The class of the features; -1 without a model or when the features are too few. */
    public static synchronized int predict(double[] features) {
        if (lefts == null || features == null || features.length < modelSize) {
            return -1;
        }
        int node = 0;
        for (int steps = 0; steps < lefts.length; steps++) {
            if (lefts[node] < 0) {
                return leafClasses[node];
            }
            node = features[featureIndices[node]] <= limits[node] ? lefts[node] : rights[node];
        }
        return -1;
    }
}
