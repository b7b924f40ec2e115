package com.cynetia.network.api.http.request;

public class DownloadRequest extends HttpRequest {
}
