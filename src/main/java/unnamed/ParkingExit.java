package unnamed;

/** One exit of a parking lot. */
public class ParkingExit {
    private String id;
    private double lon;
    private double lat;
    private int acc;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public int getAcc() { return acc; }
    public void setAcc(int acc) { this.acc = acc; }
}
