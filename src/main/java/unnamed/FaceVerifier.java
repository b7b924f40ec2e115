/*
 * Drives one face verification session through the WbCloudFaceVerifySdk singleton. start stores
 * the params and initialises the standard or advanced SDK with a Bundle built from them, and
 * startVerify then launches verification from an activity. Both SDK listeners turn the outcome
 * into a VerifyResult, copying the error code, reason, domain and description plus the order
 * number, then pass it to the caller's callback and release the SDK. Login success is forwarded
 * without a release, so the SDK stays initialised for startVerify. When an error is present the
 * listeners read the stored params, so they depend on start having run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valdevia.android.face.tencent.api.bean.VerifyResult;
import com.valdevia.android.face.tencent.api.inter.IFaceVerifyCallback;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import org.json.JSONObject;

public final class FaceVerifier {

    /**
     * Set by start, and read by the bundle builder, the video-report check and both listeners.
     */
    public FaceVerifyParams params;

    /**
     * Looks up tx_video_report in the params' JSON config. With no params, no such key, or a
     * config that fails to parse, the answer is false, and a parse error is printed first.
     */
    public boolean isVideoReportEnabled() {
        if (params == null) {
            return false;
        }

        try {
            String config = params.getConfig();
            JSONObject configJson = new JSONObject(config);
            return configJson.optBoolean("tx_video_report", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns without any callback when context or params is null. The params are stored before
     * either init path runs because buildInputBundle, which both paths call, reads them.
     */
    public void start(Context context, FaceVerifyParams params, final FaceLoginCallback callback) {

        if (context == null || params == null) {
            return;
        }

        this.params = params;
        boolean isAspSdk = params.isAdvancedSdk();

        if (isAspSdk) {
            initAdvancedSdk(context, callback);
        } else {
            initSdk(context, callback);
        }
    }

    /**
     * Returns null when no params are stored. Otherwise it packs them into InputData in GRADE mode
     * and adds videoUpload from the config flag and playVoice set to true.
     */
    public final Bundle buildInputBundle() {
        Bundle inputBundle = null;

        if (params != null) {
            inputBundle = new Bundle();
            WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                    params.getFaceId(),
                    params.getOrderNo(),
                    params.getAppId(),
                    params.getVersion(),
                    params.getNonce(),
                    params.getUserId(),
                    params.getSign(),
                    FaceVerifyStatus.Mode.GRADE,
                    params.getKeyLicence());
            inputBundle.putSerializable("inputData", inputData);
            inputBundle.putSerializable("videoUpload", Boolean.valueOf(isVideoReportEnabled()));
            inputBundle.putBoolean("playVoice", true);
        }

        return inputBundle;
    }

    /**
     * Only login failure releases the SDK, and it does so even when no callback was given.
     */
    public final WbCloudFaceVerifyLoginListener createLoginListener(final FaceLoginCallback callback) {
        return new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (callback == null) {
                    return;
                }

                callback.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(WbFaceError error) {

                if (callback == null) {
                    release();
                    return;
                }

                // With a null error the callback still receives an empty VerifyResult, with no
                // order number.
                VerifyResult result = new VerifyResult();
                if (error != null) {
                    result.setOrderNo(params.getOrderNo());
                    result.setCode(error.getCode());
                    result.setReason(error.getReason());
                    result.setDomain(error.getDomain());
                    result.setDesc(error.getDesc());
                }

                callback.onResult(result);

                release();
            }
        };
    }

    /**
     * 标准版 sdk 传输并登陆
     */
    public final void initSdk(Context context, final FaceLoginCallback callback) {
        Bundle inputBundle = buildInputBundle();
        WbCloudFaceVerifyLoginListener listener = createLoginListener(callback);
        WbCloudFaceVerifySdk.getInstance().initSdk(context, inputBundle, listener);
    }

    /**
     * 高级版 转发并登陆
     */
    public final void initAdvancedSdk(Context context, final FaceLoginCallback callback) {
        Bundle inputBundle = buildInputBundle();
        WbCloudFaceVerifyLoginListener listener = createLoginListener(callback);
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(context, inputBundle, listener);
    }

    /**
     * 开始校验
     */
    public void startVerify(Activity activity, final IFaceVerifyCallback callback) {
        // A null or finishing activity returns silently, so the callback never fires in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, createResultListener(callback));
    }

    /**
     * The success flag is copied for any non-null result, while the order number and error fields
     * are copied only when the result carries an error. release follows the callback, or runs
     * alone when there is no callback.
     */
    public final WbCloudFaceVerifyResultListener createResultListener(final IFaceVerifyCallback callback) {
        return new WbCloudFaceVerifyResultListener() {
            @Override
            public void onFinish(WbFaceVerifyResult result) {
                if (callback == null) {
                    release();
                    return;
                }

                VerifyResult verifyResult = new VerifyResult();
                if (result != null) {
                    verifyResult.setIsSuccess(result.isSuccess());
                    WbFaceError error = result.getError();
                    if (error != null) {
                        verifyResult.setOrderNo(params.getOrderNo());
                        verifyResult.setCode(error.getCode());
                        verifyResult.setReason(error.getReason());
                        verifyResult.setDomain(error.getDomain());
                        verifyResult.setDesc(error.getDesc());
                    }
                }

                callback.onFinish(verifyResult);

                release();
            }
        };
    }

    /**
     * 释放资源
     */
    public void release() {
        WbCloudFaceVerifySdk.getInstance().release();
    }
}
