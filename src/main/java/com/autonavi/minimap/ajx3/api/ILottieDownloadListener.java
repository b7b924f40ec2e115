/*
 * Declares three callbacks for how a source ended: finished, zip kept, or failed.
 */
package com.autonavi.minimap.ajx3.api;

public interface ILottieDownloadListener {
    void onDealSrcFinish(String str, String str2);
    void onDealSrcKeepZip(String str);
    void onDealSrcFailed(final String str);
}
