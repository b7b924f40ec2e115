package com.amap.location.support.bean.cell;

/**
 * A cell the phone sees: operator codes, area and cell id, signal, whether it serves the phone
 * (main) and whether it came from the newer CellInfo API.
 */
public class AmapCell {
    public boolean newApi;
    public boolean main;
    public int signalStrength;
    public long lastUpdateUtcMills;
    protected int mcc;
    protected int mnc;
    protected int areaId;
    protected long cellId;

    public AmapCell() {
    }

    public AmapCell(int mcc, int mnc, int areaId, long cellId) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.areaId = areaId;
        this.cellId = cellId;
    }

    /** Area and cell id are known (Android reports unknown ones as Integer.MAX_VALUE or less than 0). */
    public boolean valid() {
        return areaId > 0 && areaId != Integer.MAX_VALUE && areaId != 65535
                && cellId > 0 && cellId != Integer.MAX_VALUE && cellId != Long.MAX_VALUE && cellId != 65535;
    }

    public int getMccInt() {
        return mcc;
    }

    public void setMccInt(int mcc) {
        this.mcc = mcc;
    }

    public int getMncInt() {
        return mnc;
    }

    public void setMncInt(int mnc) {
        this.mnc = mnc;
    }

    public int getAreaID() {
        return areaId;
    }

    public long getCellID() {
        return cellId;
    }

    public String getKey() {
        return mcc + "|" + mnc + "|" + areaId + "|" + cellId;
    }

    /** The key without the operator codes, which the two APIs report differently. */
    public String getKeyWithDifferentApi() {
        return areaId + "|" + cellId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getKey() + "," + signalStrength + (main ? ",main" : "")
                + (newApi ? ",new" : "") + "]";
    }
}
