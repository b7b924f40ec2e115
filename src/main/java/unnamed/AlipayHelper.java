/*
 * Runs Alipay payment, authorization and device-token requests, and fetches a server-built Alipay
 * sign URL for the caller. Payment and authorization run as runnables on the shared TaskExecutor,
 * and the device token arrives through the SDK's init callback. Each result is wrapped in a
 * message object and sent to this instance's main-looper handler, which calls the caller's
 * listener on the main thread. The runnables and the token callback hold the helper only weakly,
 * so once it is collected their results are dropped and the listener is not called. The sign
 * request goes through the network service and answers the listener with a jsCallData/url JSON
 * object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.deviceid.DeviceTokenClient;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.network.api.ICommonCallback;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.Result;
import com.valdevia.android.pay.api.AliPayCallback;
import com.valdevia.android.pay.api.ali.AliPayResult;
import com.valdevia.android.pay.api.ali.AlipayDeviceToken;
import com.valdevia.android.pay.api.ali.AuthResult;
import com.valdevia.android.pay.api.ali.OnAlipayAuthCbListener;
import com.valdevia.android.pay.api.ali.OnAlipayCallBackListener;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {

    /**
     * Bound to the main looper, so every listener call made from here runs on the main thread,
     * even when the message was sent from an executor thread. Each case casts msg.obj to the
     * holder type matching its what code, so senders must pair PAY, DEVICETOKEN and AUTH with the
     * right holder class.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PAY: {
                    PayMessage payMessage = (PayMessage) msg.obj;
                    if (payMessage != null) {
                        // The result is built from the SDK map even when no listener is set.
                        AliPayResult aliPayResult = new AliPayResult(payMessage.resultMap);
                        if (payMessage.listener != null) {
                            payMessage.listener.onCallBack(aliPayResult);
                        }
                    }
                    break;
                }
                case DEVICETOKEN:
                    DeviceTokenResult deviceTokenResult = (DeviceTokenResult) msg.obj;
                    if (deviceTokenResult != null && deviceTokenResult.listener != null) {
                        AlipayDeviceToken alipayDeviceToken = new AlipayDeviceToken(deviceTokenResult.token,deviceTokenResult.code);
                        deviceTokenResult.listener.onCallBack(alipayDeviceToken);
                    }
                    break;
                case AUTH:
                    AuthMessage authMessage = (AuthMessage) msg.obj;
                    if (null != authMessage) {
                        AuthResult authResult = new AuthResult(authMessage.resultMap);
                        if (authMessage.listener != null) {
                            authMessage.listener.authCallBack(authResult);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes that select the case in the handler; they must stay distinct.
     */
    private static final int PAY = 1;

    private static final int DEVICETOKEN = 2;

    private static final int AUTH = 3;

    /**
     * Static accessor the nested static classes use to reach the handler of the helper they
     * recovered from a weak reference.
     */
    public static Handler getHandler(AlipayHelper helper) {
        return helper.handler;
    }

    /**
     * Returns -1 when the package is missing or the lookup throws, since the catch swallows the
     * error. requestAlipaySign treats any uid above 0 as installed.
     */
    public int getAppUid(Context context, String appPkgName) {
        int appUid = -1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(appPkgName,
                    0);
            if (info != null) {
                appUid = info.uid;
            }
        } catch (Exception e) {

        }
        return appUid;
    }

    /**
     * 授权调用
     */
    public void startAuth(String authInfo, boolean showLoading, Activity activity,
                          OnAlipayAuthCbListener<AuthResult> authCbListener) {
        // On an empty authInfo or a null activity, the listener gets null right away instead of an
        // AuthResult, and no task is queued.
        if (TextUtils.isEmpty(authInfo) || activity == null) {
            if (authCbListener != null) {
                authCbListener.authCallBack(null);
            }
            return;
        }
        final Runnable authRunnable = new AuthRunnable(this, authInfo, showLoading, activity,
                authCbListener);
        TaskExecutor.getInstance().execute(authRunnable);
    }

    /**
     * 拉取支付宝授权
     */
    public void requestAlipaySign(final AppContext context, String driverId, final
    AliPayCallback<JSONObject> listener) {
        // Both config values are required. If either one or the driverId is empty, the listener
        // gets code 0 and an empty url, and no request is sent.
        final String aliPayId = context.getConfig().getValue("aliPayId");
        final String aliPayUrl = context.getConfig().getValue("aliPayUrl");
        final boolean isDirverIdEmpty = TextUtils.isEmpty(driverId);
        if (isDirverIdEmpty || TextUtils.isEmpty(aliPayId) || TextUtils.isEmpty(aliPayUrl)) {
            try {
                JSONObject data = new JSONObject();
                JSONObject callData = new JSONObject();
                callData.put("code", 0);
                // The message shows only one cause: a missing driverId is reported even when the
                // config values are missing too.
                callData.put("msg", isDirverIdEmpty ? "DriverID为空" : "APPID或URL为空");
                data.put("jsCallData", callData);
                data.put("url", "");
                listener.callback(data);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            return;
        }
        // Checks whether the Alipay app is installed, which decides below whether the returned
        // scheme is wrapped in a web URL.
        final boolean installFlag = getAppUid(context.getContext(), "com.eg.android.AlipayGphone") > 0;
        String host = getServerHost(context);
        String api = "/api/v1/cruise/alipay/getAlipaySign";
        String url = host + api;
        JSONObject body = new JSONObject();
        // The body tells the network service which URL to call and which method to use; aosSign
        // lists the parameters to sign, and the inner body holds the request fields.
        try {
            body.put("url", url);
            body.put("method", "post");
            JSONObject signObject = new JSONObject();
            JSONArray params = new JSONArray();
            params.put("channel");
            params.put("diu");
            params.put("_yy_eid");
            signObject.put("sign", params);
            body.put("aosSign", signObject);

            JSONObject param = new JSONObject();
            JSONArray scopes = new JSONArray();
            scopes.put("auth_user");
            scopes.put("auth_base");
            param.put("app_id", aliPayId);
            param.put("scopes", scopes);
            param.put("return_url", aliPayUrl);
            String stateValue = "driverId=%s&channel=%s";
            // Example: driverId "42" with sdRoot "abc" gives state "driverId=42&channel=abc".
            param.put("state",
                    String.format(stateValue, driverId, context.getConfig()
                            .getValue("sdRoot")));
            param.put("is_mobile", "true");
            body.put("body", param);

        } catch (JSONException e) {

        }

        INetworkService networkService = ServiceLocator.getService(INetworkService.class);
        networkService.fetch(body.toString(), new ICommonCallback() {
            @Override
            public void onResult(@NonNull Result result) {
                try {
                    JSONObject data = new JSONObject();
                    JSONObject callData = new JSONObject();
                    String url = "";
                    // Only HTTP 200 reads the response. Any other status gives code 0 with an
                    // empty url. A body that is not valid JSON throws, and is reported without
                    // calling the listener.
                    if (result.getStatusCode() == 200) {
                        JSONObject resp = new JSONObject(result.getResponse());
                        url = resp.optString("data");
                        if (!installFlag) {
                            url = "https://render.alipay.com/p/s/i/?scheme=" + url;
                        }
                        callData.put("code", resp.optInt("code"));
                        callData.put("msg", resp.optString("msg"));
                    } else {
                        callData.put("code", 0);
                        callData.put("msg", "接口请求失败");
                    }
                    data.put("jsCallData", callData);
                    data.put("url", url);
                    listener.callback(data);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
        });

    }

    /**
     * 获取设备号
     */
    public void initDeviceToken(Context context, final OnAlipayCallBackListener<AlipayDeviceToken> listener) {
        // The SDK answers asynchronously through the callback, which posts a DEVICETOKEN message
        // back to this helper's handler.
        DeviceTokenClient.getInstance(context).initToken("YOUR_APP_NAME", "YOUR_APP_KEY", new
                DeviceTokenInitCallback(this, listener));
    }

    /**
     * Reads serverHost from the save_mult_cp preferences and falls back to the config's default
     * host when the key is absent.
     */
    public final String getServerHost(AppContext context) {
        return ServiceLocator.getService(ILocalStorageService.class).get
                (SharePreferenceName.save_mult_cp.toString()).getString("serverHost", context.getConfig().getDefaultServerHost());
    }

    /**
     * Bridges the SDK's token result to the main thread, holding the helper weakly.
     */
    public static class DeviceTokenInitCallback implements DeviceTokenClient.InitResultListener {

        public WeakReference<AlipayHelper> hostRef;
        public OnAlipayCallBackListener<AlipayDeviceToken> listener;

        public DeviceTokenInitCallback(AlipayHelper host, OnAlipayCallBackListener<AlipayDeviceToken> listener) {
            hostRef = new WeakReference<AlipayHelper>(host);
            this.listener = listener;
        }

        @Override
        public void onResult(String token, int code) {
            // If the helper has been collected, the token and code are dropped and the listener is
            // never called.
            if (hostRef == null || hostRef.get() == null) {
                return;
            }
            AlipayHelper host = hostRef.get();
            if (host != null) {
                DeviceTokenResult result = new DeviceTokenResult();
                result.listener = listener;
                result.token = token;
                result.code = code;
                Message msg = new Message();
                msg.what = DEVICETOKEN;
                msg.obj = result;
                AlipayHelper.getHandler(host).sendMessage(msg);
            }
        }
    }

    public static class DeviceTokenResult {
        public OnAlipayCallBackListener<AlipayDeviceToken> listener;
        public String token;
        public int code;
    }

    /**
     * On an empty order or a null activity, no task is queued and the listener is never called.
     * Otherwise the payment runs on the executor, and its result reaches the listener through the
     * handler.
     */
    public void startPay(Activity activity, String orderInfo,
                         final OnAlipayCallBackListener<AliPayResult> listener) {
        if (TextUtils.isEmpty(orderInfo) || activity == null) {

        } else {
            final Runnable payRunnable = new PayRunnable(this, orderInfo, activity, listener);

            TaskExecutor.getInstance().execute(payRunnable);
        }
    }

    /**
     * Carries the SDK result map and the listener from the executor thread to the handler.
     */
    public static class PayMessage {
        public OnAlipayCallBackListener<AliPayResult> listener;
        public Map<String, String> resultMap;
    }

    /**
     * 支付宝支付业务
     */
    public static class PayRunnable implements Runnable {
        public WeakReference<AlipayHelper> hostRef;
        public String orderInfo;
        public Activity activity;
        public OnAlipayCallBackListener<AliPayResult> listener;

        public PayRunnable(AlipayHelper host, String orderInfo, Activity activity,
                    OnAlipayCallBackListener<AliPayResult> listener) {
            this.hostRef = new WeakReference<AlipayHelper>(host);
            this.orderInfo = orderInfo;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Both weak-reference checks are repeated at run time because the helper may be
            // collected between queuing and execution.
            if (hostRef == null || hostRef.get() == null) {
                return;
            }
            AlipayHelper host = hostRef.get();
            if (host != null && !TextUtils.isEmpty(orderInfo)
                    && activity != null) {
                // payV2 is called on the executor thread rather than the main thread. Its result
                // map is passed unchanged to the handler, which wraps it in an AliPayResult.
                PayTask alipay = new PayTask(activity);
                alipay.getVersion();
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayMessage payMessage = new PayMessage();
                payMessage.resultMap = result;
                payMessage.listener = listener;
                Message msg = new Message();
                msg.what = PAY;
                msg.obj = payMessage;
                AlipayHelper.getHandler(host).sendMessage(msg);
            }
        }
    }

    /**
     * 支付宝授权业务
     */
    public static class AuthRunnable implements Runnable {
        public WeakReference<AlipayHelper> hostRef;
        public String authInfo;
        public boolean showLoading;
        public Activity activity;
        public OnAlipayAuthCbListener<AuthResult> listener;

        public AuthRunnable(AlipayHelper host, String authInfo, boolean showLoading, Activity
                activity,
                     OnAlipayAuthCbListener<AuthResult> listener) {
            this.hostRef = new WeakReference<AlipayHelper>(host);
            this.authInfo = authInfo;
            this.showLoading = showLoading;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (hostRef == null || hostRef.get() == null) {
                return;
            }
            AlipayHelper host = hostRef.get();
            // When this check fails, no message is posted and the listener is never called.
            if (host != null && !TextUtils.isEmpty(authInfo) && activity != null) {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, showLoading);

                AuthMessage authMessage = new AuthMessage();
                authMessage.listener = listener;
                authMessage.resultMap = result;
                Message msg = new Message();
                msg.what = AUTH;
                msg.obj = authMessage;
                AlipayHelper.getHandler(host).sendMessage(msg);
            }
        }
    }

    /**
     * Carries the SDK authorization map and the listener from the executor thread to the handler.
     */
    public static class AuthMessage {
        public OnAlipayAuthCbListener<AuthResult> listener;
        public Map<String, String> resultMap;
    }

}
