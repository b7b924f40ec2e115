package com.cynetia.network.api.http.request;

public class AosRequest extends HttpRequest {
}
