/*
 * Serves one stored string as a ResponseBody in string, byte, stream and length forms. Each
 * byte-based method encodes the string again with the platform default charset on every call. So
 * the content length counts encoded bytes, not characters.
 */
package com.cynetia.solution.alc.upload.response;

import com.cynetia.network.api.http.response.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ALCUploadNativeResponseBody extends ResponseBody {

    private String mBody;

    public ALCUploadNativeResponseBody(String body) {
        mBody = body;
    }

    @Override
    public byte[] getByteData() {
        return mBody.getBytes();
    }

    @Override
    public long getContentLength() {
        return mBody.getBytes().length;
    }

    @Override
    public InputStream getInputStreamData() {
        byte[] bytes = mBody.getBytes();
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public String getStringData() {
        return mBody;
    }
}
