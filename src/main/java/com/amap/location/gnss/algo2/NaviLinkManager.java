/*
 * Holds the road-link geometry that GnssRtkCore passes to the native solver. It requests links
 * from another process through RemoteProcessHelper, accepts the JSON reply in handleLinkResponse,
 * and parses the '#'-separated payload into LinkInfo coordinates plus a new request interval.
 * checkLinkExpired is called per GNSS epoch and compares the epoch time with responseTime, which
 * is the request id echoed in the reply. It prefetches a request shortly before expiry and drops
 * the link after it. A single lazily created instance is shared, and its fields are read and
 * written without locking.
 */
package com.amap.location.gnss.algo2;

import com.amap.location.gnss.DebugSwitch;
import com.amap.location.gnss.CloudParams;
import com.amap.location.support.AmapContext;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.gnssrtk.LinkCoor;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class NaviLinkManager {

    private String linkResponse;
    private LinkInfo linkInfo;
    private long lastRequestTime;
    private long lastLinkType;
    private long responseTime;
    /**
     * Default link lifetime in milliseconds, replaced by the value derived in each successful
     * parse.
     */
    private int requestInterval = 6 * 1000;

    private static volatile NaviLinkManager instance = null;
    private static Object instanceLock = new Object();

    private NaviLinkManager(){}

    public static NaviLinkManager getInstance(){
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new NaviLinkManager();
                }
            }
        }
        return instance;
    }

    public LinkInfo getLinkInfo(){
        return linkInfo;
    }

    public String getLinkResponse(){
        if (TextUtils.isEmpty(linkResponse)){
            return "";
        }
        return linkResponse;
    }

    public long getNextRequestTime(){
        return responseTime + requestInterval;
    }

    /**
     * links[1] holds three comma-separated header fields followed by ';'-separated link records.
     * In each record, fields[1] is the type and every field from index 3 is an "x y" pair, stored
     * as LinkCoor(y, x). Any parse failure is reported through UpTunnel and returns null.
     */
    private LinkInfo parseLinkInfo(String linkInfo){

        if(TextUtils.isEmpty(linkInfo)){
            return null;
        }

        LinkInfo result = new LinkInfo();

        try {
            String[] links = linkInfo.split("#");

            // header fields end at the third comma, link data follows
            int splitIndex = indexOfNth(links[1], ",", 3);
            String[] typeIntervals = links[1].substring(splitIndex + 1, links[1].length()).split(";");

            for(String info : typeIntervals){
                String[] fields = info.split(",");
                int type = Integer.parseInt(fields[1]);

                // A type 2 record that was not asked for triggers a type 2 request and discards
                // the whole reply, so it is accepted only after a type 2 request was sent.
                if(type == 2 && lastLinkType != 2){
                    //重新请求
                    sendLinkRequest(type, CloudParams.softLinkDis);
                    if (DebugSwitch.enabled) {
                        ALLog.d("gnssalgo_link", "重新请求道路信息:" + type);
                    }
                    return null;
                }

                for (int i = 3; i < fields.length; i++) {
                    String[] coordinate = fields[i].split(" ");
                    double x = Double.parseDouble(coordinate[0]);
                    double y = Double.parseDouble(coordinate[1]);
                    LinkCoor linkCoor = new LinkCoor(y, x);
                    result.linkCoors.add(linkCoor);
                }
            }

            //请求频率
            String interval = links[1].substring(0, splitIndex);
            float speed = Float.parseFloat(interval.split(",")[2]);

            float runKm = 35;
            // The third header field divided by 35 gives the interval in seconds; for example 70
            // gives 2000 ms.
            requestInterval = (int)(speed/runKm*1000);
            if (DebugSwitch.enabled) {
                ALLog.d("gnssalgo_link", "道路下次请求时间:" + requestInterval);
            }
        } catch (Exception e) {
            String errStr = "getLinkInfo error:" + linkInfo + ", " + e.getMessage();
            UpTunnel.reportBlockData(100225, errStr.getBytes());
            if (DebugSwitch.enabled) {
                ALLog.d("gnssalgo_link", errStr);
            }
            return null;
        }

        return result;
    }

    /**
     * Example with a 6000 ms interval: a difference of 5500 sends a prefetch request and keeps the
     * link, while 6500 sends a request, drops the link and returns false. A request is sent on
     * every call inside either window.
     */
    public boolean checkLinkExpired(long gnssTime){
        long diffTime = gnssTime - responseTime;
        if(diffTime > requestInterval){
            sendLinkRequest(-1, CloudParams.softLinkDis);
            // 道路过期清空link
            linkInfo = null;
            return false;
        }else if(diffTime > requestInterval -1000){
            //请求下一次线路
            sendLinkRequest(-1, CloudParams.softLinkDis);
        }
        return true;
    }

    /**
     * Nothing is sent when no status listener is registered. lastRequestTime doubles as the
     * request id, so handleLinkResponse can reject replies to older requests.
     */
    private void sendLinkRequest(int linkType,int ext){
        if (RemoteProcessHelper.getStatusListener() == null) {
            return;
        }
        try {
            JSONObject sdkRequestInfoJson = new JSONObject();
            sdkRequestInfoJson.put("requestType", 0);
            sdkRequestInfoJson.put("requestID",
                    String.valueOf(lastRequestTime = AmapContext.getPlatformStatus().getCurrentTimeMillis()));
            lastLinkType = linkType;
            sdkRequestInfoJson.put("linkType", linkType);
            sdkRequestInfoJson.put("ext", String.valueOf(ext));
            JSONObject object = new JSONObject();
            object.put("sdkRequestInfo", sdkRequestInfoJson);
            JSONObject params = new JSONObject();
            params.put("Links", object.toString());

            RemoteProcessHelper.getStatusListener().onStatusChanged("CT3", -1L, -1L, params);
            if (DebugSwitch.enabled){
                ALLog.d("gnssalgo_link", "请求道路参数:" + object.toString());
            }
        } catch (Exception e) {
            if (DebugSwitch.enabled)
                ALLog.d("gnssalgo_link", e.toString());
        }
    }

    public void handleLinkResponse(String linkInfo){

        try {
            if (DebugSwitch.enabled){
                ALLog.d("gnssalgo_link", "接收到道路LINK信息:" + linkInfo);
            }
            JSONObject jsonObject = new JSONObject(linkInfo);
            int type = jsonObject.getInt("type");
            long requestTime = jsonObject.getLong("id");
            String info = jsonObject.getString("info");

            IcecreamHostUtils.sendSignal(128L, jsonObject.toString());

            // The signal is forwarded before this check, so stale or mismatched replies are still
            // passed on.
            if (requestTime < lastRequestTime || type != 0) {
                if (DebugSwitch.enabled) {
                    ALLog.d("gnssalgo_link", "返回道路信息与请求不匹配 Type:" + type + ",mLastRequstTime:"
                            + lastRequestTime + ",rquestTime:" + requestTime);
                }
                return;
            }
            // On a parse failure linkInfo becomes null, while linkResponse and responseTime keep
            // their previous values.
            this.linkInfo = parseLinkInfo(info);
            if(this.linkInfo != null){
                this.linkResponse = linkInfo;
                this.responseTime = requestTime;
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo_link", "update engine navi link error:" + e);
        }
    }

    /**
     * Returns the index of the n-th occurrence; for example "a,b,c,d" with n = 3 gives 5.
     */
    private int indexOfNth(String text, String subStr, int n) {
        int pos = text.indexOf(subStr);
        for (int i = 1; i < n; i++) {
            pos = text.indexOf(subStr, pos + 1);
        }
        return pos;
    }
}
