package com.amap.location.upload;

import com.amap.location.sdk.uptunnel.CloudStore;
import com.amap.location.sdk.uptunnel.UploadConfig;

/**
 * The up-tunnel's channels: normal (events and counts), full (block data), key log and trace; a
 * null channel is not run.
 */
public class UploadSettings {
    public CloudStore cloudStore;
    public UploadConfig normalConfig;
    public UploadConfig fullConfig;
    public UploadConfig keyLogConfig;
    public UploadConfig traceConfig;
}
