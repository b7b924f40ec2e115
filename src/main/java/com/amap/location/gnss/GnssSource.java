package com.amap.location.gnss;

import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

/**
 * What the GNSS algorithms read: the recent raw epochs, the chip's fix (spp), the last RTK fix,
 * whether the device stands still, where results go, and the record tags.
 */
public interface GnssSource {
    List<EpochData> getEpochDataList();

    AmapLocation getSppLocation();

    AmapLocation getRtkLocation();

    boolean isStatic();

    GnssOutput getOutput();

    String getRecordInfo();

    String getRecordExtra();
}
