/*
 * Holds a status code and a string body for the Response type. The body is wrapped once in the
 * constructor. No header data is kept, so both header getters return null for every call.
 */
package com.cynetia.solution.alc.upload.response;

import com.cynetia.network.api.http.response.Response;
import com.cynetia.network.api.http.response.ResponseBody;

import java.util.List;
import java.util.Map;

public class ALCUploadNativeResponse extends Response {

    private final int mStatusCode;
    private final ALCUploadNativeResponseBody mBody;

    public ALCUploadNativeResponse(int statusCode, String body) {
        mStatusCode = statusCode;
        mBody = new ALCUploadNativeResponseBody(body);
    }

    @Override
    public ResponseBody getBody() {
        return mBody;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String getHeader(String name) {
        // Callers must handle null here whatever name they pass.
        return null;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return null;
    }
}
