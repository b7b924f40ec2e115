package com.autonavi.jni.offlinesdk.model;

public enum DownloadStatus {
    DOWNLOAD_STATUS_UNDOWNLOAD,	/**< 未下载*/
    DOWNLOAD_STATUS_WAITING,	/**< 等待下载*/
    DOWNLOAD_STATUS_DOWNLOADING,	/**< 下载中*/
    DOWNLOAD_STATUS_PAUSE,	/**< 已暂停*/
    DOWNLOAD_STATUS_DOWNLOADED,	/**< 已下载*/
    DOWNLOAD_STATUS_UNZIPPING,	/**< 解压中*/
    DOWNLOAD_STATUS_UNZIPPED,	/**< 解压完成*/
    DOWNLOAD_STATUS_COMPLETED,	/**< 下载并解压完成*/
    DOWNLOAD_STATUS_ERROR,	/**< 出错*/
    DOWNLOAD_STATUS_CANCELED,	/**< 取消*/
    /**
     * MAX marks the count of ten real states and is not a state itself. Reordering would change
     * the ordinals.
     */
    DOWNLOAD_STATUS_MAX
}
