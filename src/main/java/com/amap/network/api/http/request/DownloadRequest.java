package com.amap.network.api.http.request;

/**
 * A file to fetch from url into destinationPath.
 */
public class DownloadRequest {
    private final String url;
    private final String destinationPath;

    public DownloadRequest(String url, String destinationPath) {
        this.url = url;
        this.destinationPath = destinationPath;
    }

    public String getUrl() {
        return url;
    }

    public String getDestinationPath() {
        return destinationPath;
    }
}
