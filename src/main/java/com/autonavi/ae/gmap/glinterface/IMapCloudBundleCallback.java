package com.autonavi.ae.gmap.glinterface;

/**
 * Every outcome, including failure and cancel, receives the save path.
 */
public interface IMapCloudBundleCallback {

	/**
	 * 下载成功
	 *
	 * @param path 保存路径
	 */
	void onSuccess(String path);

	/**
	 * 下载失败
	 *
	 * @param path 保存路径
	 */
	void onFailed(String path);

	/**
	 * 下载取消
	 *
	 * @param path 保存路径
	 */
	void onCanceled(String path);
}
