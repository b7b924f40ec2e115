package com.amap.location.support.bean.cell;

public class AmapCellLte extends AmapCell {
    public short pci = Short.MAX_VALUE;

    public AmapCellLte() {
    }

    public AmapCellLte(int mcc, int mnc, int areaId, long cellId, short pci) {
        super(mcc, mnc, areaId, cellId);
        this.pci = pci;
    }
}
