package com.autonavi.jni.vmap.dsl.listener;

/**
 * <pre>
 *  当地图端收到图层的基础数据并完成渲染时触发该回调。
 * </pre>
 *
 */
public interface IVMapViewRenderCompleteListener {

    /**
     * 地图渲染完成回调。
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapViewRenderComplete(String pageID);
}
