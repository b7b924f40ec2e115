package com.amap.location.support.bean.cell;

public class AmapCellNr extends AmapCell {
    public short pci = Short.MAX_VALUE;

    public AmapCellNr() {
    }

    public AmapCellNr(int mcc, int mnc, int areaId, long cellId, short pci) {
        super(mcc, mnc, areaId, cellId);
        this.pci = pci;
    }
}
