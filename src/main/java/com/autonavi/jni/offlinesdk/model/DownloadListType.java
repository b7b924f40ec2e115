/*
 * Lists the download list kinds. The ordinal of DOWNLOAD_LIST_TYPE_MAX, 4, equals the number of
 * kinds before it.
 */
package com.autonavi.jni.offlinesdk.model;

public enum DownloadListType {
    DOWNLOAD_LIST_TYPE_DOWNLOADED,	/**< 已下载列表*/
    DOWNLOAD_LIST_TYPE_DOWNLOADING,	/**< 下载中列表*/
    DOWNLOAD_LIST_TYPE_UPDATE,	/**< 可更新列表*/
    DOWNLOAD_LIST_TYPE_PAUSE,	/**< 暂停中列表*/
    DOWNLOAD_LIST_TYPE_MAX
}
