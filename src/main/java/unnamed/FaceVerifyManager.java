/*
 * Runs face verification for a token through the RPVerify SDK and reports the outcome as a
 * VerifyResult. Both public entry points reject a missing activity or token, call initSdk, then
 * start verification. faceDetectScan also makes sure the camera permission is held, asking for it
 * when it is not. It wraps the caller's callback so a finished result is also logged, alarmed on
 * and reported. The sdkInitialized flag is shared state: startVerify does nothing until initSdk
 * has set it, so initSdk must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.face.pt.api.bean.VerifyResult;
import com.valdevia.android.face.pt.api.inter.IAliFaceService;
import com.valdevia.android.face.pt.api.inter.IVerifyCallback;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.permission.api.PermissionResult;
import com.valdevia.android.toast.api.IToastService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the router as a singleton for both IAliFaceService and AppLifecycleListener, so
 * one instance and its sdkInitialized flag serve every caller.
 */
@RouterService(interfaces = {IAliFaceService.class, AppLifecycleListener.class},
        priority = 3300,
        singleton = true)
public class FaceVerifyManager extends BaseService implements IAliFaceService {

    // Set by initSdk after RPVerify.init; volatile so a write on one thread is seen by others, and
    // nothing here clears it.
    public volatile boolean sdkInitialized = false;

    public FaceVerifyManager(AppContext context) {
        super(context);
    }

    // Passes the caller's callback through unwrapped, so unlike faceDetectScan no permission
    // check, log entry or error report follows the result.
    @Override
    public void faceDetectRegister(Activity context, String token,
                                   IVerifyCallback callback) {

        // A missing activity or token still ends the flow: the callback gets a VerifyResult with
        // result code 0, and the failure is reported with code -1 (faceDetectScan uses -2).
        if (null == context || null == token) {
            if (callback != null) {
                VerifyResult result = new VerifyResult();
                result.setResultCode(0);
                callback.onFinish(result);
            }
            ComponentErrorReporter.reportComponentError(
                    "face",
                    "face-aliyun",
                    "token is null",
                    "-1");
            return;
        }

        initSdk(context);

        // 2、启动人脸识别
        startVerify(context, token, callback);
    }

    @Override
    public void faceDetectScan(Activity context, String token,
                               IVerifyCallback verifyCallback) {

        if (null == context || null == token) {
            if (verifyCallback != null) {
                VerifyResult result = new VerifyResult();
                result.setResultCode(0);
                verifyCallback.onFinish(result);
            }
            ComponentErrorReporter.reportComponentError(
                    "face",
                    "face-aliyun",
                    "token is null",
                    "-2");
            return;
        }

        initSdk(context);

        // 检查相机权限
        if (!ServiceLocator.getService(IPermissionService.class)
                .hasSelfPermission("android.permission.CAMERA")) {
            // Without the camera permission, verification can only continue from the permission
            // result, so this call returns at once.
            requestCameraPermissionThenVerify(context, token, verifyCallback);
            return;
        }

        Map<String, String> alcLogParams = new ArrayMap<>();
        alcLogParams.put("verifyToken", token);
        alcLogParams.put("action", "RPSDK.start");
        ServiceLocator.getService(IAlcService.class).addALCLog(
                "rpsdk", alcLogParams);

        // 3、启动人脸识别
        startVerify(context, token, result -> handleVerifyResult(verifyCallback, token, result));
    }

    // Same start log entry and wrapped callback as the end of faceDetectScan; used once the camera
    // permission has been granted.
    public final void startVerifyWithLog(Activity context, String token, IVerifyCallback verifyCallback) {
        Map<String, String> alcLogParams = new ArrayMap<>();
        alcLogParams.put("verifyToken", token);
        alcLogParams.put("action", "RPSDK.start");
        ServiceLocator.getService(IAlcService.class).addALCLog(
                "rpsdk", alcLogParams);
        startVerify(context, token, result -> handleVerifyResult(verifyCallback, token, result));
    }

    // The permission answer is passed to handlePermissionResult along with the same activity,
    // token and callback.
    public final void requestCameraPermissionThenVerify(Activity context, String token, IVerifyCallback callback) {
        ServiceLocator.getService(IPermissionService.class).requestPermission(
                "android.permission.CAMERA",
                result -> handlePermissionResult(context, token, callback, result));
    }

    // Fills a VerifyResult from the SDK outcome: result code and message come from RPResult, error
    // code and message from ErrorCode, and either pair stays unset when the SDK passes null.
    public final void startVerify(Activity context, String token, final IVerifyCallback callback) {
        if (!sdkInitialized) {
            return;
        }
        RPEventListener listener = new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                VerifyResult result = new VerifyResult();
                if (auditResult != null) {
                    result.setResultCode(auditResult.code);
                    result.setResultMsg(auditResult.message);
                }
                if (errorCode != null) {
                    result.setErrorCode(errorCode.code);
                    result.setErrorMsg(errorCode.msg);
                }
                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        };
        RPVerify.start(context, token, listener);
    }

    // Skips RPVerify.init once the flag is set; a null context leaves the flag false so a later
    // call can still initialise.
    public final void initSdk(Context activity) {
        if (!sdkInitialized && activity != null) {
            RPVerify.init(activity); // 初始化
            sdkInitialized = true;
        }
    }

    // Runs after each SDK finish in the scan path: the caller hears first, then the result is
    // logged and, for errors, alarmed on and reported.
    private void handleVerifyResult(IVerifyCallback verifyCallback, String token, VerifyResult result) {
        if (verifyCallback != null) {
            verifyCallback.onFinish(result);
        }
        logVerifyCallback(token, result);
        reportErrorOnline(token, result);
        // Error code "1" counts as success; any other value, null included, also goes to the
        // component error reporter.
        if (!"1".equals(result.getErrorCode())) {
            ComponentErrorReporter.reportComponentError(
                    "face",
                    "face-aliyun",
                    result.getErrorMsg(),
                    result.getErrorCode());
        }
    }

    // If every permission was accepted, verification starts with logging. Otherwise the user sees
    // a warning toast built from the denied permissions, the callback gets result code 2, and a
    // no-permission error is reported.
    private void handlePermissionResult(Activity context, String token, IVerifyCallback callback, PermissionResult result) {
        if (result.isAllAccept()) {
            startVerifyWithLog(context, token, callback);
        } else {
            IPermissionService permissionService =
                    ServiceLocator.getService(IPermissionService.class);
            String warningText = permissionService.buildWarning(result.getDeniedPermission());
            ServiceLocator.getService(IToastService.class)
                    .showLongToast(warningText);
            if (callback != null) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.setResultCode(2);
                callback.onFinish(verifyResult);
            }
            ComponentErrorReporter.reportComponentError(
                    "face",
                    "face-aliyun",
                    "no permission",
                    "-1");
        }
    }

    // Writes an RPSDK.callback log entry; the result field joins code and message with a space, so
    // code 1 with a null message logs as "1 null".
    public final void logVerifyCallback(String token, VerifyResult result) {
        Map<String, String> alcLogParams = new ArrayMap<>();
        alcLogParams.put("verifyToken", token);
        alcLogParams.put("action", "RPSDK.callback");
        alcLogParams.put("result", result.getResultCode() + " "
                + result.getResultMsg());
        alcLogParams.put("code", result.getErrorCode());
        alcLogParams.put("message", result.getErrorMsg());
        ServiceLocator.getService(IAlcService.class).addALCLog(
                "rpsdk", alcLogParams);
    }

    // Sends an rpFaceCode online alarm with token, code and message whenever the error code is not
    // "1"; a JSONException while building the arguments goes to ErrorReporter instead.
    public final void reportErrorOnline(String token, @NonNull VerifyResult result) {
        String errorCode = result.getErrorCode();
        if (!"1".equals(errorCode)) {
            JSONObject args = new JSONObject();
            try {
                args.put("token", token);
                args.put("code", errorCode);
                args.put("msg", result.getErrorMsg());
                ServiceLocator.getService(IAlcService.class).onlineAlarm("rpFaceCode", args, null);
            } catch (JSONException e) {
                ErrorReporter.reportException(e);
            }
        }
    }
}
