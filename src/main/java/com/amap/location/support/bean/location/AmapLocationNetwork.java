package com.amap.location.support.bean.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A network (cell and Wi-Fi) fix with the server's answer: its location type, cache origin and
 * address.
 */
public class AmapLocationNetwork extends AmapLocation {
    private int locType;
    private String cacheType = "";
    private String retype;
    private String resubtype;
    private String serverTraceId = "";
    private String coord;
    private boolean last;
    private boolean filterOther;
    private String rdesc, citycode, desc, adcode, country, province, city, district, road, street, number, aoiname;

    public AmapLocationNetwork() {
        super("network", 0, 0);
    }

    public boolean isCorrect() {
        return isLocationCorrect(this);
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getRetype() {
        return retype;
    }

    public void setRetype(String retype) {
        this.retype = retype;
    }

    public String getResubtype() {
        return resubtype;
    }

    public String getServerTraceId() {
        return serverTraceId;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isFilterOther() {
        return filterOther;
    }

    public void setFilterOther(boolean filterOther) {
        this.filterOther = filterOther;
    }

    public String getRdesc() { return rdesc; }
    public void setRdesc(String v) { rdesc = v; }
    public String getCitycode() { return citycode; }
    public void setCitycode(String v) { citycode = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { desc = v; }
    public String getAdcode() { return adcode; }
    public void setAdcode(String v) { adcode = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }
    public String getProvince() { return province; }
    public void setProvince(String v) { province = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getDistrict() { return district; }
    public void setDistrict(String v) { district = v; }
    public String getRoad() { return road; }
    public void setRoad(String v) { road = v; }
    public String getStreet() { return street; }
    public void setStreet(String v) { street = v; }
    public String getNumber() { return number; }
    public void setNumber(String v) { number = v; }
    public String getAoiname() { return aoiname; }
    public void setAoiname(String v) { aoiname = v; }

    public JSONObject toJSONSimpleObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", getLatitude()).put("lon", getLongitude()).put("acc", getAccuracy())
                    .put("time", getLocationUtcTime()).put("type", getType()).put("locType", locType)
                    .put("cacheType", cacheType);
        } catch (JSONException e) {
            // only numbers and strings go in
        }
        return json;
    }

    public JSONObject toJSONObject() {
        JSONObject json = toJSONSimpleObject();
        try {
            json.put("retype", retype).put("resubtype", resubtype).put("coord", coord).put("poiid", getPoiid())
                    .put("desc", desc).put("adcode", adcode).put("citycode", citycode).put("country", country)
                    .put("province", province).put("city", city).put("district", district).put("road", road)
                    .put("street", street).put("number", number).put("aoiname", aoiname);
        } catch (JSONException e) {
            // only strings go in
        }
        return json;
    }
}
