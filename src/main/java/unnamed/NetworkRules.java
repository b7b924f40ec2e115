package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Network rules from the cloud: IPv6 off, and the request paths allowed through the proxy. */
public class NetworkRules {
    public static volatile boolean ipv6Disabled;
    public static volatile Set<String> allowedPaths = new HashSet<>();
}
