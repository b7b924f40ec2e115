package com.autonavi.business.ad;

import java.util.List;

/**
 * One splash ad as the server sends it: its time window (epoch ms as text), how often and how
 * long it shows, and its items.
 */
public class AdResult {
    public String adId;
    public int adType;
    public String startTime;
    public String endTime;
    public int displayTime;
    public int showTimes;
    public int adTagStatus;
    public List<AdItem> adItemList;
}
