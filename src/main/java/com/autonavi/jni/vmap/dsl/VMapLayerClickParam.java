/*
 * Holds one click on an item inside a map layer and writes it out as a JSON object string.
 */
package com.autonavi.jni.vmap.dsl;

import org.json.JSONObject;

/**
 * @Description: java类作用描述: vmap 面聚合点击结构体
 */
public class VMapLayerClickParam {
    public float lat;//下发LatLng 系数据
    public float lon;//下发LatLng 系数据
    public float z;  //下发LatLng 系数据
    public long layerId;//layer的ID，用于区分到那个Layer
    public int itemGuid;//图表的ID，针对Layer内部的图表
    public int areaId;//可能一个图表有多个area,针对图表内部的区域
    public int itemType;//针对图表的类型
    public int markerType;//图表的标记位置
    public int markerIndex;//图表的索引值
    public int overlayType;//点选择物理结构类型
    public String extendInfo;//给其他点选使用

    /**
     * Builds the JSON by hand and leaves out lat, lon and z. extendInfo is escaped and quoted by
     * JSONObject.quote, or written as a bare null when absent, so the output ends like
     * ,"extendInfo":null}.
     */
    public String toJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"layerId\":").append(layerId);
        sb.append(",\"itemGuid\":").append(itemGuid);
        sb.append(",\"areaId\":").append(areaId);
        sb.append(",\"itemType\":").append(itemType);
        sb.append(",\"markerType\":").append(markerType);
        sb.append(",\"markerIndex\":").append(markerIndex);
        sb.append(",\"overlayType\":").append(overlayType);
        sb.append(",\"extendInfo\":").append(extendInfo == null ? "null" : JSONObject.quote(extendInfo));
        sb.append("}");
        return sb.toString();
    }
}
