package com.autonavi.jni.vmap.dsl.listener;

import com.autonavi.jni.vmap.dsl.VMapLayerClickParam;

/**
 * 地图图层点击事件监听器
 */
public interface IVMapLayerClickListener {
    /**
     * 指定图层单击事件回调。该接口所设置的图层点击事件是由native
     * 在收到 TOUCH_EVENT_TYPE_CLICK 类型的点击事件后自行处理返回的响应结果。
     * 例如：点击到了 hotspot 的在线展位，收到地图返回的点击事件的回调。
     *
     * @param clickParam 图层点击事件回调参数
     */
    void onVMapLayerClick(VMapLayerClickParam clickParam);
}
