package com.amap.location.support.bean.location;

import com.amap.location.type.location.Location;

/**
 * A fix as the location SDK passes it between its providers: a Location with the SDK's source
 * type, sub type and semantics.
 */
public class AmapLocation extends Location {
    private String source;
    private String poiid;
    private String semantics;
    private int floor;
    private String optContent;
    private boolean dim;
    private int iod;
    private int iodConfidence;
    private int pcdType;
    private int priority;
    private int diagnosisType;

    public AmapLocation() {
    }

    public AmapLocation(String provider, int type, int subType) {
        this.provider = provider;
        this.type = type;
        this.subType = subType;
    }

    public AmapLocation(AmapLocation other) {
        super(other);
        if (other != null) {
            source = other.source;
            poiid = other.poiid;
            semantics = other.semantics;
            floor = other.floor;
            optContent = other.optContent;
            dim = other.dim;
            iod = other.iod;
            iodConfidence = other.iodConfidence;
            pcdType = other.pcdType;
            priority = other.priority;
            diagnosisType = other.diagnosisType;
        }
    }

    /** A usable fix: not null, inside the coordinate ranges and not at (0, 0). */
    public static boolean isLocationCorrect(AmapLocation location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
    }

    /** Fixes of the main channel, that is all but those a locator marked "subChannel". */
    public static boolean isMainChannelLocation(AmapLocation location) {
        return location != null && !location.has("subChannel");
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getSemantics() {
        return semantics;
    }

    public void setSemantics(String semantics) {
        this.semantics = semantics;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getOptContent() {
        return optContent;
    }

    public void setOptContent(String optContent) {
        this.optContent = optContent;
    }

    public boolean isDim() {
        return dim;
    }

    public void setDim(boolean dim) {
        this.dim = dim;
    }

    public int getIod() {
        return iod;
    }

    public void setIod(int iod) {
        this.iod = iod;
    }

    public int getIodConfidence() {
        return iodConfidence;
    }

    public void setIodConfidence(int iodConfidence) {
        this.iodConfidence = iodConfidence;
    }

    public int getPcdType() {
        return pcdType;
    }

    public void setPcdType(int pcdType) {
        this.pcdType = pcdType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDiagnosisType() {
        return diagnosisType;
    }

    public void setDiagnosisType(int diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    @Override
    public String toString() {
        return super.toString() + "," + subType + "," + source;
    }
}
