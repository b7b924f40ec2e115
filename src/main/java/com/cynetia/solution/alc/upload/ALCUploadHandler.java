package com.cynetia.solution.alc.upload;

import android.content.Context;

import com.amap.api.services.network.BaseResponse;
import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.solution.alc.upload.response.ALCUploadNativeResponse;
import com.cynetia.solution.core.SCTXException;
import com.cynetia.solution.network.request.BaseRequest;

import org.json.JSONObject;

/**
 * Posts one log upload and tells the engine's callback the outcome. The "lbs" group goes to the
 * default URL; the others are given theirs with setCurrentURl.
 */
public class ALCUploadHandler extends BaseRequest<ALCUploadQuery, BaseResponse> {
    private final Callback mCallback;
    private final int mNativeCode;
    private String mUrl = "v1/sdk/log/upload";

    public ALCUploadHandler(Context context, ALCUploadQuery query, Callback callback, int nativeCode) {
        super(context, query);
        mCallback = callback;
        mNativeCode = nativeCode;
        isPostFlag = true;
    }

    public void setCurrentURl(String url) {
        mUrl = url;
    }

    @Override
    public String getUri() {
        return mUrl;
    }

    @Override
    public String getBodyJsonData() {
        return task.toJson();
    }

    @Override
    public BaseResponse parseJson(String json) throws Throwable {
        BaseResponse response = new BaseResponse();
        JSONObject code = new JSONObject(json).optJSONObject("ResultCode");
        response.errorCode = code != null && "SUCCESS".equals(code.optString("Code")) ? 10000 : -1;
        response.errorMessage = code != null ? code.optString("Desc") : "";
        return response;
    }

    @Override
    public BaseResponse getData() throws SCTXException {
        BaseResponse response;
        try {
            response = super.getData();
        } catch (SCTXException e) {
            if (mCallback != null) {
                mCallback.onFailure(new ALCUploadNativeResponse(e.getErrorCode(), String.valueOf(e.getErrorMessage())), e);
            }
            throw e;
        }
        if (mCallback != null) {
            if (response.errorCode == 10000) {
                mCallback.onSuccess(new ALCUploadNativeResponse(200, String.valueOf(mNativeCode)));
            } else {
                mCallback.onFailure(new ALCUploadNativeResponse(200, response.getErrorInfo()), null);
            }
        }
        return response;
    }
}
