/*
 * Turns one OfflineRequest and its LocateContext into a single fix through two native calls.
 * locateCell asks gcl for a cell position; locateWifi passes the context's WiFi parameters plus
 * that cell position to gwl. locate prefers the WiFi fix and falls back to the cell fix, writes
 * both back onto its inputs, and bumps usage counters. Both native answers are parsed as
 * "longitude,latitude,accuracy".
 */
package com.amap.location.offline.core;

import com.amap.location.offline2.core.model.LocateContext;
import com.amap.location.offline2.core.model.OfflineRequest;
import com.amap.location.offline2.OfflineConstants;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

/**
 * 离线定位器
 * 
 * 作用：
 * 1. 调用NativeAbility进行离线定位
 * 2. 提供两种定位能力（WiFi和Cell）
 */
public class OfflineLocator {
    
    /**
     * 进行离线定位
     * 
     * @param service 离线数据
     * @param context 训练上下文
     * @param minWifi 最小WiFi数量
     * @return 定位结果
     */
    public static AmapLocationNetwork locate(OfflineRequest service, LocateContext context, int minWifi) {
        // 先基站定位，再以基站结果辅助WiFi定位
        AmapLocationNetwork cellResult = locateCell(service);
        // The cell lookup runs first because its coordinates are passed to the WiFi lookup as a
        // hint.
        AmapLocationNetwork wifiResult = locateWifi(cellResult, context, minWifi, service.cellType);

        // Stored on the request so the counter checks below and the later save can see whether a
        // cell fix existed.
        service.cellResult = cellResult;

        // 记录Wifi匹配情况
        context.wifiResult = wifiResult;

        // Yields the WiFi fix if present, otherwise the cell fix, and null when both lookups
        // failed.
        AmapLocationNetwork amapLocationNetwork = wifiResult!=null? wifiResult:
                (cellResult!=null? cellResult: null);

        // The counters are nested, so each deeper one counts a subset of the one above: requests
        // with a key, then valid ones, then those with a cell fix.
        if(!TextUtils.isEmpty(service.key)){
            UpTunnel.addCount(100501);
            if(service.valid){
                UpTunnel.addCount(100503);
                if(service.cellResult!=null) {
                    UpTunnel.addCount(100505);
                }
            }
        }

        if(context.requestCount > 0){
            UpTunnel.addCount(100502);

            if (context.matchedCount > 0) {
                // With matchedCount 3 and minWifi 5 the shortfall counter is bumped; with 5 and 5
                // the success counter is.
                if(context.matchedCount >= minWifi){
                    UpTunnel.addCount(100504);
                }else{
                    UpTunnel.addCount(100514);
                }
                if(context.wifiResult != null) {
                    UpTunnel.addCount(100506);
                }
            }
        }
        if(amapLocationNetwork!=null){
            // Both cell and WiFi fixes get the same retype value.
            amapLocationNetwork.setRetype("1");
        }
        return amapLocationNetwork;
    }


    /**
     * 尝试基站定位
     */
    private static AmapLocationNetwork locateCell(OfflineRequest service) {
        AmapLocationNetwork amapLocationNetwork = null;
        // A cell fix is tried only for a valid request with cellAge above 60, so a cellAge of
        // exactly 60 skips it and returns null.
        if (service.valid && service.cellAge > 60) {
            // 离线地图命中，准备基站定位
            if (OfflineConstants.DEBUG_MODE) {
                ALLog.d("OfflineLocator", "Cell命中");
            }
            try {
                String result = AmapContext.getNativeAbility().gcl(
                        service.cellId,
                        service.lac,
                        service.cellType);
                AmapLocationNetwork cellLocation = null;
                if (result != null) {
                    // A native answer with fewer than three fields or bad numbers throws here; the
                    // catch below logs it and the method returns null.
                    String[] arr = result.split(",");
                    cellLocation = new AmapLocationNetwork();
                    cellLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
                    cellLocation.setCoord(String.valueOf(0));
                    // "file" marks a cell-only fix; OfflineCore.checkResult uses this value to
                    // drop such fixes.
                    cellLocation.setCacheType("file");
                    cellLocation.setLongitude(Double.parseDouble(arr[0]));
                    cellLocation.setLatitude(Double.parseDouble(arr[1]));
                    cellLocation.setAccuracy(Integer.parseInt(arr[2]));
                }
                if(OfflineConstants.DEBUG_MODE){
                    ALLog.d("OfflineLocator", "Cell位置: " + (cellLocation!=null?cellLocation.toJSONSimpleObject():"null"));
                }
                amapLocationNetwork = cellLocation;
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
        return amapLocationNetwork;
    }

    /**
     * 尝试WiFi定位
     */
    private static AmapLocationNetwork locateWifi(AmapLocationNetwork cellResult, LocateContext context, int minWifi, int cellType) {
        // An empty wifiParams returns null without calling native code, so no WiFi fix is
        // possible.
        if(context.wifiParams.length() > 0) {

            String wifiParams = context.wifiParams.toString();
            if(OfflineConstants.DEBUG_MODE){
                ALLog.d("OfflineLocator", "命中WIFI数: " + context.matchedCount+",请求WIFI数: " + context.requestCount);
                ALLog.d("OfflineLocator", "定位参数: " + wifiParams + ", size:"+context.requestCount+", minWifi: " + minWifi);
            }
            // The cell hint is "longitude,latitude", or null when there is no cell fix.
            String cellLoc = cellResult==null? null : (cellResult.getLongitude() + "," + cellResult.getLatitude());

            try {
                String result = AmapContext.getNativeAbility().gwl(
                        wifiParams,
                        context.matchedCount,
                        minWifi,
                        cellLoc, cellType);

                if(OfflineConstants.DEBUG_MODE){
                    ALLog.d("OfflineLocator", "离线WIFI定位结果: " + result);
                }

                if (result != null) {
                    String[] arr = result.split(",");
                    AmapLocationNetwork amapLocationNetwork = new AmapLocationNetwork();
                    amapLocationNetwork.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
                    amapLocationNetwork.setCoord(String.valueOf(0));
                    // "wifioff" separates WiFi fixes from cell fixes, which use "file".
                    amapLocationNetwork.setCacheType("wifioff");
                    amapLocationNetwork.setLongitude(Double.parseDouble(arr[0]));
                    amapLocationNetwork.setLatitude(Double.parseDouble(arr[1]));
                    amapLocationNetwork.setAccuracy(Integer.parseInt(arr[2]));
                    if(OfflineConstants.DEBUG_MODE){
                        // The matched WiFi count is attached only in debug builds.
                        amapLocationNetwork.putOptAttr("wifi_size", context.matchedCount);
                    }
                    return amapLocationNetwork;
                }
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
        return null;
    }
}
