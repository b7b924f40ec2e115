package com.autonavi.ae.gmap.glinterface;

/**
 * The id returned by download is the value cancel expects for the same task.
 */
public interface IMapCloudBundleLoader
{
	/**
	 * 此方法用于取消指定任务
	 * 
	 * @param taskId 任务id
	 */
	public void cancel(int taskId);

	/**
	 * 此方法用于下载与解压bundle文件
	 *
	 * @param hostUrl 离线数据服务地址
	 * @param dataDir 离线数据包解压目录
	 * @param bundleName 要下载的bundle
	 * @param callback 下载结果回调接口
	 * @return 任务id
	 */
	public int download(String hostUrl, String dataDir, int bundleName, IMapCloudBundleCallback callback);
}
