package unnamed;

/** One space of a parking lot: its id, order, state and level. */
public class ParkingSpotDetail {
    private String id;
    private int order;
    private int status;
    private int level;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
