package unnamed;

import java.util.List;

/** One parking lot: its id, place, kind (type, a number as text), state and its exits and spaces. */
public class ParkingSpot {
    private String id;
    private double lon;
    private double lat;
    private String type;
    private int acc;
    private int status;
    private int level;
    private int floor;
    private List<ParkingExit> exits;
    private List<ParkingSpotDetail> details;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getAcc() { return acc; }
    public void setAcc(int acc) { this.acc = acc; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getFloor() { return floor; }
    public void setFloor(int floor) { this.floor = floor; }
    public List<ParkingExit> getExits() { return exits; }
    public void setExits(List<ParkingExit> exits) { this.exits = exits; }
    public List<ParkingSpotDetail> getDetails() { return details; }
    public void setDetails(List<ParkingSpotDetail> details) { this.details = details; }
}
