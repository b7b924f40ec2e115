package com.amap.bundle.pluginframework.hub.fetch;

/** The end of a plugin download, on the download thread. */
public interface IFetchCallback<T> {
    void onSuccess(String name, T result);

    void onFail(String name, FetchError error);
}
