/*
 * String keys and limits for the SDK's log module. The strings form three levels that log calls
 * pass in order: a TAG_ value naming the area, a SUB_ value naming the step, and a TRIPLE_ value
 * naming the event, as in SLog.i(TAG_SLOG, SUB_NET_STATUS, ...) in the network classes. The
 * numeric fields hold size, count, delay and mask limits, and the last group names the log
 * directory and the mode string.
 */
package com.cynetia.solution.alc.constants;

public class SLogConstants {
    public static final String TAG_INIT = "sctxInit";
    public static final String TAG_SLOG = "sctxSLog";
    public static final String TAG_NETWORK = "sctxNetwork";
    public static final String TAG_NET_LIB = "network_library";

    /**
     * Second-level keys. The value, not the field name, is what reaches log output, so renaming a
     * field changes nothing in the logs but changing a value changes what readers search for.
     */
    public static final String SUB_LIFE = "life";
    public static final String SUB_PRINT = "print";
    public static final String SUB_SEND_LOG = "sendLog";
    public static final String SUB_SEND_LOG_RESPONSE = "sendLogResponse";
    public static final String SUB_TIMING_ERROR = "timingError";
    public static final String SUB_NET_STATUS = "NetworkStatus";
    public static final String SUB_NETWORK_RESPONSE = "response";
    public static final String SUB_LOG_GET_BACK = "logGetBack";
    public static final String SUB_LOG_GET_BACK_ACTION_FROM_PUSH = "getPushAction";
    public static final String SUB_LOG_GET_BACK_ACTION_FROM_CLOUD = "getCloudConfigAction";
    public static final String SUB_LOG_GET_BACK_ACTION = "pullLogGetBack";
    public static final String SUB_UPDATE_LOG_BACK_ACTION = "updateLogGetBack";;

    public static final String TRIPLE_CLOUD_START = "start";
    public static final String TRIPLE_BACK = "back";
    public static final String TRIPLE_FRONT = "front";
    public static final String TRIPLE_START_SEND_LOG = "startSendLog";
    public static final String TRIPLE_SEND_LOG_SUCCESS = "sendLogSuccess";
    public static final String TRIPLE_SEND_LOG_FAIL = "sendLogFail";
    public static final String TRIPLE_SEND_LOG_FAIL_IO = "sendLogFailRetryIO";
    public static final String TRIPLE_SEND_LOG_ACTION_TIME = "action_uploadLogsFrom";
    public static final String TRIPLE_SEND_LOG_ACTION_ALL = "action_uploadAllLogsImmediately";
    public static final String TRIPLE_SEND_LOG_ACTION_TRIGGER = "action_upload";
    public static final String TRIPLE_NET_LIB_REQUEST = "request";
    public static final String TRIPLE_GET_STATUS = "getNetworkStatus";


    /**
     * 40 * 1024 evaluates to 40960. All four numbers are compile-time constants, so callers inline
     * them.
     */
    public static final int LOG_MAX_FILES_SIZE = 40 * 1024;
    public static final int LOG_MAX_FILES = 2500;
    public static final long DEFAULT_UPLOAD_DELAY_TIME = 5 * 1000L;
    public static final long DEFAULT_RECORD_GROUP_MASK = 0xFFFFFFFFL;

    public static final String ALC_LOG_SAVE_FILE_DIR = "CynetiaLog";
    /**
     * Sent as the mode of every upload query that HttpServiceImpl builds.
     */
    public static final String LOG_MODE = "cynetia.sctxsdk";

    public static final String TAG_AMAP="sctxMap";
}
