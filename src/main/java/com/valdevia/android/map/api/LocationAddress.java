package com.valdevia.android.map.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The regeo address of the last location: adcode, city and formatted address. It stays valid for
 * the cloud's expiry time (minutes) after it was set, and is kept as JSON in local storage.
 */
public class LocationAddress {
    private double lon;
    private double lat;
    private String adCode = "";
    private String cityCode = "";
    private String cityName = "";
    private String formattedAddress = "";
    private long updateTime;
    private long cloudExpiredTime = 24 * 60;

    public void updateLocationAddress(double lon, double lat, String adCode, String cityCode,
                                      String cityName, String formattedAddress) {
        this.lon = lon;
        this.lat = lat;
        this.adCode = adCode;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.formattedAddress = formattedAddress;
        this.updateTime = System.currentTimeMillis();
    }

    public void updateLocationAddressFromLocal(String json) {
        try {
            JSONObject o = new JSONObject(json);
            updateLocationAddress(o.optDouble("lon", 0), o.optDouble("lat", 0), o.optString("adcode", ""),
                    o.optString("cityCode", ""), o.optString("cityName", ""), o.optString("formatted_address", ""));
            updateTime = o.optLong("updateTime", 0);
        } catch (JSONException ignored) {
        }
    }

    public String serialize() {
        try {
            return new JSONObject().put("lon", lon).put("lat", lat).put("adcode", adCode)
                    .put("cityCode", cityCode).put("cityName", cityName)
                    .put("formatted_address", formattedAddress).put("updateTime", updateTime).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public boolean isValid() {
        return adCode != null && !adCode.isEmpty()
                && System.currentTimeMillis() - updateTime < cloudExpiredTime * 60_000L;
    }

    public void setCloudExpiredTime(long minutes) {
        this.cloudExpiredTime = minutes;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
