/*
 * Implements the HTTP service interface for log upload only. sendHttp hands out a request id and
 * queues uploadLogs on the log thread pool. uploadLogs builds an upload query from the request
 * body, picks the upload address from the slog-group-name header, calls the upload handler
 * synchronously and logs the outcome. Successful uploads, and errors passed to onError whose text
 * contains "[net]", update the retrieval task status through SLogManager, except for real-time
 * groups.
 */
package com.cynetia.solution.alc.net;

import com.amap.api.services.network.SLog;
import com.amap.api.services.network.SdkLogger;
import com.amap.api.services.network.SLogResults;
import com.amap.api.services.network.BaseResponse;
import com.amap.api.services.network.NetworkDebugFlag;
import com.amap.api.services.network.Md5HexUtils;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.navisdk.assembly.LanguageManager;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.ThreadPoolExecutorUtil;
import com.cynetia.network.api.http.IHttpService;
import com.cynetia.network.api.http.body.RequestBinaryBody;
import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.network.api.http.callback.DownloadCallback;
import com.cynetia.network.api.http.request.AosRequest;
import com.cynetia.network.api.http.request.DownloadRequest;
import com.cynetia.network.api.http.request.HttpRequest;
import com.cynetia.solution.alc.SLogManager;
import com.cynetia.solution.alc.constants.SLogConstants;
import com.cynetia.solution.alc.upload.ALCUploadHandler;
import com.cynetia.solution.alc.upload.ALCUploadQuery;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import unnamed.AdiuProvider;

public class HttpServiceImpl implements IHttpService {
    private static final String GROUP_NAME_KEY = "slog-group-name";
    private static final String LBS_GROUP_NAME = "lbs";
    /**
     * Ids start at 1 and increase atomically, so concurrent sendHttp calls get distinct ids until
     * the counter wraps past Integer.MAX_VALUE.
     */
    private final AtomicInteger mReqId = new AtomicInteger(0);
    private int createReqId() {
        return mReqId.incrementAndGet();
    }
    private static final String COLLAPSAR_LOG_URL = "https://collapsar.amap.com/alc/h5/upload";
    private static final String COLLAPSAR_LOG_URL_OVERSEA = "https://collapsar.aimap.com/alc/h5/upload";

    @Override
    public void onError(int errorCode, String err) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", errorCode);
            obj.put("msg", err);

            // Code 103 is written with SLog.e. Any other code is reported through SdkLogger.report
            // at LOG_ERROR level.
            if (errorCode == 103) {
                SLog.e(SLogConstants.TAG_SLOG, "logOnError", obj.toString());
            } else {
                SdkLogger.report(ALCLogLevel.LOG_ERROR, SLogConstants.TAG_SLOG, "logOnError", "", obj.toString());
            }

        } catch (Exception ignore) {

        }

        // "net" is not a real-time group name, so an error text containing "[net]" always marks
        // the retrieval task as failed.
        if(err!=null&&err.contains("[net]")) {
            updateTasksStatus(false, "net", errorCode, err);
        }
    }

    /**
     * Puts the device id into both uid and adiu and records the calling thread id, which is the
     * pool thread when this is reached from sendHttp. A body that is not a RequestBinaryBody
     * throws ClassCastException, which uploadLogs catches. The MD5 is taken over the decoded UTF-8
     * string, so it covers the same text that is sent as content.
     */
    private ALCUploadQuery getALCUploadQuery(HttpRequest request) throws UnsupportedEncodingException {
        AdapterEnv.getApplication();
        String adiu=AdiuProvider.getAdiu(AdapterEnv.getApplication());
        ALCUploadQuery query = new ALCUploadQuery();
        query.setUid(adiu);
        query.setLogType(0);
        boolean debug=NetworkDebugFlag.enabled;
        query.setVersion("6.1.5");
        query.setIdfa("");
        query.setChannel("android");
        query.setUploadTime(System.currentTimeMillis());
        query.setDiu("");
        query.setTimestamp(System.currentTimeMillis());
        query.setMiniProgramVersion("6.1.5");
        query.setAdiu(adiu);
        query.setMode(SLogConstants.LOG_MODE);
        query.setImei("");
        query.setH5version("6.1.5");
        query.setEnv("3");
        query.setTid(String.valueOf(Thread.currentThread().getId()));

        String content = new String(((RequestBinaryBody) request.getBody()).getData(), "utf-8");
        query.setMd5(Md5HexUtils.md5Hex(content));
        query.setContent(content);
        return query;
    }

    /**
     * Failure details are wrapped as {"code","msg"} JSON. A null msg leaves the msg key out,
     * because org.json's put removes a key given null.
     */
    private void updateTasksStatus(boolean success,String groupName,int code,String msg){
        if(!isRealTimeGroupName(groupName)){
            if(success) {
                SLogManager.getInstance().updateTaskStatusSuccess();
            }else {
                JSONObject json = new JSONObject();
                try {
                    json.put("code",code);
                    json.put("msg",msg);
                } catch (Exception e) {
                }
                SLogManager.getInstance().updateTaskStatusFail(json.toString());
            }
        }
    }

    // 实时上传的分组不更新回捞任务状态
    private boolean isRealTimeGroupName(String val){
        // A null group name counts as not real-time, so uploads without the header still update
        // the task status.
        return LBS_GROUP_NAME.equals(val) || "cynetia.taxi".equals(val) || "ajx".equals(val);
    }

    private void uploadLogs(HttpRequest request, Callback callback, int nativeCode) {
        try {
            ALCUploadHandler handler = new ALCUploadHandler(AdapterEnv.getApplication(), getALCUploadQuery(request), callback, nativeCode);
            String groupName = null;
            if (request.getHeaders() != null) {
                groupName = request.getHeaders().get(GROUP_NAME_KEY);
            }
            // With no header or the lbs group, the handler keeps its default address. Any other
            // named group goes to the international or domestic upload address, chosen by
            // LanguageManager.
            if (groupName != null && !groupName.equals(LBS_GROUP_NAME)) {
                handler.setCurrentURl(LanguageManager.isIsEnableInternational() ? COLLAPSAR_LOG_URL_OVERSEA : COLLAPSAR_LOG_URL);
            }
            SLogResults.i(SLogConstants.TAG_SLOG, SLogConstants.SUB_SEND_LOG, SLogConstants.TRIPLE_START_SEND_LOG, "groupName: "+groupName);
            BaseResponse response = handler.getData();
            // Only success updates the task status here. A failed response is logged but leaves
            // the task unchanged.
            if (response.errorCode == 10000) {
                SLog.i(SLogConstants.TAG_SLOG, SLogConstants.SUB_SEND_LOG, SLogConstants.TRIPLE_SEND_LOG_SUCCESS, "groupName:"+groupName + "| nativeCode : "+nativeCode);

                updateTasksStatus(true,groupName,0,null);
            } else {
                SLogResults.e(SLogConstants.TAG_SLOG, SLogConstants.SUB_SEND_LOG, SLogConstants.TRIPLE_SEND_LOG_FAIL, "groupName:"+groupName + "| errorCode:"+ response.errorCode + "| errorMessage : "+response.errorMessage);
            }
        } catch (Exception e) {
            SLogResults.e(SLogConstants.TAG_SLOG, SLogConstants.SUB_SEND_LOG, SLogConstants.TRIPLE_SEND_LOG_FAIL_IO, "Exception : " + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public int sendHttp(HttpRequest request, Callback callback) {
        int reqId = createReqId();
        // An id is consumed and returned even for a rejected request, so the return value cannot
        // tell rejection from acceptance.
        if (request == null || request.getBody() == null) {
            SLogResults.e(SLogConstants.TAG_SLOG, SLogConstants.SUB_SEND_LOG, SLogConstants.TRIPLE_SEND_LOG_FAIL_IO, "request is null || request.getBody() is null");
            return reqId;
        }

        // getData blocks, so the upload runs on the log executor and sendHttp returns at once. The
        // request id doubles as the nativeCode that is logged on success.
        ThreadPoolExecutorUtil.getInstance().executeLog(() -> uploadLogs(request, callback,reqId));
        return reqId;
    }

    @Override
    public int sendAos(AosRequest aosRequest, Callback callback) {
        return -1;
    }

    @Override
    public void cancel(int reqId) {

    }

    @Override
    public int download(DownloadRequest request, DownloadCallback callback) {
        return -1;
    }

    @Override
    public String getHost(String s) {
        return "";
    }
}
