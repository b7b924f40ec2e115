package com.amap.location.support.bean.cell;

public class AmapCellGsm extends AmapCell {
    public short bsic = Short.MAX_VALUE;

    public AmapCellGsm() {
    }

    public AmapCellGsm(int mcc, int mnc, int areaId, long cellId, short bsic) {
        super(mcc, mnc, areaId, cellId);
        this.bsic = bsic;
    }
}
