package com.amap.network.api.http.request;

public class AosRequest extends HttpRequest {
}
