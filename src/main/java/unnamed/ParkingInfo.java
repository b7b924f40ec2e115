package unnamed;

import java.util.List;

/** The parking lots near a network fix, with the accuracy of that answer (a bean, as JSON on the wire). */
public class ParkingInfo {
    private int accuracy;
    private List<ParkingSpot> spots;

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public List<ParkingSpot> getSpots() {
        return spots;
    }

    public void setSpots(List<ParkingSpot> spots) {
        this.spots = spots;
    }
}
