package com.amap.location.support.bean.cell;

public class AmapCellWcdma extends AmapCell {
    public short psc = Short.MAX_VALUE;

    public AmapCellWcdma() {
    }

    public AmapCellWcdma(int mcc, int mnc, int areaId, long cellId, short psc) {
        super(mcc, mnc, areaId, cellId);
        this.psc = psc;
    }
}
