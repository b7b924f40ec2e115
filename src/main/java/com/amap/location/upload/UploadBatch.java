package com.amap.location.upload;

import com.amap.location.collect.network.CollectResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Records read from one queue of the store for one upload, and their size in bytes.
 */
public class UploadBatch {
    public final boolean wifi;
    public final List<CollectResult> records = new ArrayList<>();
    public int size;

    public UploadBatch(boolean wifi) {
        this.wifi = wifi;
    }
}
