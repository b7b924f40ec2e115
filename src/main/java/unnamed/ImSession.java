package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and the IM app key of each domain that the IM login signs with.
 */
public class ImSession {
    public String deviceId;
    public Map<String, String> appKeys = new HashMap<>();
}
