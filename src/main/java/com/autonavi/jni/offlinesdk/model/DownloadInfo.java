/*
 * Pairs a city id with a download type value. For example, toString prints DownloadInfo{cityid=1,
 * types=2}.
 */
package com.autonavi.jni.offlinesdk.model;

public class DownloadInfo {
    public int cityid; /**< 城市cityid*/
    public int types; /**< 城市下载的包类型 */

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "cityid=" + cityid +
                ", types=" + types +
                '}';
    }
}
