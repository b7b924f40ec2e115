package com.amap.location.type.location;

/**
 * A fix matched to the road network by the navigation engine: the link it lies on, how well it
 * matches and the road's class.
 */
public class LocationMatch extends Location {
    private byte roadClass = -1;
    private byte linkType;
    private long linkId;
    private int linkScore;
    private int onGuideRoad;
    private int yawType;
    private int orientationUseType;

    public LocationMatch() {
    }

    public LocationMatch(Location location) {
        super(location);
    }

    public LocationMatch(LocationMatch match) {
        super(match);
        if (match != null) {
            roadClass = match.roadClass;
            linkType = match.linkType;
            linkId = match.linkId;
            linkScore = match.linkScore;
            onGuideRoad = match.onGuideRoad;
            yawType = match.yawType;
            orientationUseType = match.orientationUseType;
        }
    }

    public byte getRoadClass() {
        return roadClass;
    }

    public void setRoadClass(byte roadClass) {
        this.roadClass = roadClass;
    }

    public byte getLinkType() {
        return linkType;
    }

    public void setLinkType(byte linkType) {
        this.linkType = linkType;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public int getLinkScore() {
        return linkScore;
    }

    public void setLinkScore(int linkScore) {
        this.linkScore = linkScore;
    }

    public int getOnGuideRoad() {
        return onGuideRoad;
    }

    public void setOnGuideRoad(int onGuideRoad) {
        this.onGuideRoad = onGuideRoad;
    }

    public int getYawType() {
        return yawType;
    }

    public void setYawType(int yawType) {
        this.yawType = yawType;
    }

    public int getOrientationUseType() {
        return orientationUseType;
    }

    public void setOrientationUseType(int orientationUseType) {
        this.orientationUseType = orientationUseType;
    }
}
