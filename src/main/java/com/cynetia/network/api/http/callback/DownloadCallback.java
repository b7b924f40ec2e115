package com.cynetia.network.api.http.callback;

public interface DownloadCallback extends Callback {
}
