package com.autonavi.business.ad;

/**
 * A downloaded ad file: its id (the md5 of the picture) and where it lies.
 */
public class AdCacheFile {
    public String id;
    public String filePath;
}
