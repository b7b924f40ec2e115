/*
 * Int codes for how a download ended. FINISH_TYPE_MAX is 3, the number of codes before it.
 */
package com.autonavi.jni.offlinesdk.model;

public class FinishType {
    public final static int FINISH_TYPE_COMPLETE = 0; /**< 正常结束*/
    public final static int FINISH_TYPE_CANCEL = 1; /**< 取消下载 */
    public final static int FINISH_TYPE_DELETE = 2; /**< 删除下载状态*/
    public final static int FINISH_TYPE_MAX = 3;
};
