package com.autonavi.jni.vmap.dsl.listener;

import com.autonavi.jni.vmap.dsl.VMapLayerClickParam;

/**
 * Long-press counterpart of IVMapLayerClickListener, with the same parameter type.
 */
public interface IVMapLayerLongPressListener {
    /**
     * 指定图层长按事件回调。该接口所设置的图层点击事件是由native
     * 在收到 TOUCH_EVENT_TYPE_LONG_PRESS 类型的点击事件后自行处理返回的响应结果。
     *
     * @param clickParam 图层点击事件回调参数
     */
    void onVMapLayerLongPress(VMapLayerClickParam clickParam);
}
