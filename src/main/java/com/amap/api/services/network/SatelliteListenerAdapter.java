package com.amap.api.services.network;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.type.gnss.Satellite;

import java.util.ArrayList;
import java.util.List;

/** An app satellite listener as the SDK takes it. */
public final class SatelliteListenerAdapter extends AmapSatelliteStatusListener {
    private final IGnssSatelliteListener listener;

    public SatelliteListenerAdapter(IGnssSatelliteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSatelliteChanged(int svCount, float cn0DbHz, List<AmapSatellite> satellites) {
        List<Satellite> list = new ArrayList<>();
        if (satellites != null) {
            list.addAll(satellites);
        }
        listener.onSatelliteChanged(svCount, cn0DbHz, list);
    }
}
