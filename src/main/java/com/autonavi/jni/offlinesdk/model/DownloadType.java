/*
 * Covers map, route, or both. DOWNLOAD_TYPE_MAX has ordinal 3, one past the last.
 */
package com.autonavi.jni.offlinesdk.model;

public enum DownloadType {
    DOWNLOAD_TYPE_MAP,		/**< 地图包下载*/
    DOWNLOAD_TYPE_ROUTE,	/**< 路径包下载*/
    DOWNLOAD_TYPE_MAP_AND_ROUTE,/**< 地图+路径包下载 */
    DOWNLOAD_TYPE_MAX
}
