package com.amap.api.services.network;

/**
 * A parsed server answer: 10000 is success; data is set on success only.
 */
public class BaseResponse<T> {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
    public T data;

    public String getErrorInfo() {
        return errorCode + "|" + errorMessage + "|" + errorDetail;
    }
}
