/*
 * Reports the outcome of a batch of log-upload tasks back to a server. The success and failure
 * entry points act only while isNeedGetLogBack is set. They post an "update" LogBackQuery with the
 * task ids and a status code to the network executor. After that request, success, server error or
 * exception alike, any status above 1 clears the flag and the task list.
 */
package com.cynetia.solution.alc;

import com.amap.api.services.network.SLogResults;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.ThreadPoolExecutorUtil;
import com.cynetia.solution.alc.logback.LogBackHandler;
import com.cynetia.solution.alc.logback.LogBackQuery;
import com.cynetia.solution.alc.logback.LogBackResponse;
import com.cynetia.solution.core.SCTXException;
import com.cynetia.solution.network.request.BaseRequest;

import java.util.ArrayList;

public class ALCUploader {

    private static final String TAG = "ALCUploader";
    /**
     * Sent as the query result. After the request, only status 1 leaves the flag and tasks in
     * place, and only status 3 carries a message.
     */
    private static final int STATUS_GET_LOG_BACK_ACTION = 1;
    private static final int STATUS_HAS_UPLOAD_LOG = 2;
    private static final int STATUS_LOG_BACK_ERROR = 3;
    private static final int STATUS_LOG_BACK_INVALID = 4;
    private boolean isNeedGetLogBack = false;
    /**
     * The same list object is handed to the background request and later emptied by clearTasks.
     */
    private ArrayList<String> mNowTaskIdList = new ArrayList<>();

    private ALCUploader() {
    }

    public static ALCUploader getInstance() {
        return ALCUploaderHolder.INSTANCE;
    }

    public static class ALCUploaderHolder {
        private static final ALCUploader INSTANCE = new ALCUploader();

        private ALCUploaderHolder() {
        }
    }

    private void clearTasks() {
        isNeedGetLogBack = false;
        mNowTaskIdList.clear();
    }

    private void updateLogBackStatus(ArrayList<String> taskId, int status, String errorMsg) {
        // Returns before the try, so the finally block and clearTasks do not run on this path.
        if (taskId == null || taskId.isEmpty()) {
            return;
        }

        LogBackQuery logBackQuery = new LogBackQuery("update");
        logBackQuery.setTaskId(taskId);
        logBackQuery.setResult(status);
        if (status == STATUS_LOG_BACK_ERROR) {
            logBackQuery.setMsg(errorMsg);
        }
        BaseRequest<LogBackQuery, LogBackResponse> logBackHandler = new LogBackHandler(AdapterEnv.getApplication(), logBackQuery);
        try {
            LogBackResponse response = logBackHandler.getData();
            // Only errorCode 10000 is logged as success; any other code, or a null response, is
            // logged as a server error.
            if (response != null && response.errorCode == 10000) {
                SLogResults.i("sctxSLog", "updateLogGetBack", "success", "status:" + status + "|taskIds:" + taskId);
            } else {
                SLogResults.e("sctxSLog", "updateLogGetBack", "netCodeError", "status:" + status + "|taskIds:" + taskId + "|" + (response != null ? response.getErrorInfo() : "logBackResponseNull"));
            }
        } catch (SCTXException e) {
            SLogResults.e("sctxSLog", "updateLogGetBack", "netError", e.getErrorCode() + "|" + e.getErrorMessage());
        } finally {
            // Runs whatever the outcome: status 2 or 3 clears the flag and task list, while status
            // 1 keeps them.
            if (status > STATUS_GET_LOG_BACK_ACTION) {
                clearTasks();
            }
        }
    }

    private void updateTaskStatus(ArrayList<String> idList, int status, String message) {
        // Runs on the network executor, so the caller's synchronized block ends before the request
        // is made.
        ThreadPoolExecutorUtil.getInstance().executeNaviNet(() -> updateLogBackStatus(idList, status, message));
    }

    public synchronized void updateTaskStatusFail(String msg) {
        // Unlike success, the flag is not reset here; it stays set until clearTasks runs after the
        // request.
        if (isNeedGetLogBack) {
            updateTaskStatus(mNowTaskIdList, STATUS_LOG_BACK_ERROR, msg);
        }
    }

    public synchronized void updateTaskStatusSuccess() {
        if (isNeedGetLogBack) {
            updateTaskStatus(mNowTaskIdList, STATUS_HAS_UPLOAD_LOG, "");
            // Reset at once, so a repeat call before the request finishes posts nothing more.
            isNeedGetLogBack = false;
        }
    }
}
