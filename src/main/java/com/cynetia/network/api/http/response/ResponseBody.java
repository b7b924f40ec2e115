package com.cynetia.network.api.http.response;

import java.io.InputStream;

public abstract class ResponseBody {
    public abstract byte[] getByteData();

    public abstract long getContentLength();

    public abstract InputStream getInputStreamData();

    public abstract String getStringData();
}
