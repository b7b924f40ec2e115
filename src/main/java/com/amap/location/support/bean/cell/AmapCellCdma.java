package com.amap.location.support.bean.cell;

/**
 * A CDMA cell: system id as mnc, network id as area, base station id as cell id.
 */
public class AmapCellCdma extends AmapCell {
    public AmapCellCdma() {
    }

    public AmapCellCdma(int mcc, int sid, int nid, int bid) {
        super(mcc, sid, nid, bid);
    }

    @Override
    public boolean valid() {
        return mnc >= 0 && mnc <= 32767 && areaId >= 0 && areaId <= 65535 && cellId >= 0 && cellId <= 65535;
    }
}
