package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Header helpers for HTTP answers: a header's first value by name, ignoring case, and the charset
 * named by Content-Type (UTF-8 when none).
 */
public final class CharsetUtils {
    private CharsetUtils() {
    }

    public static String findHeader(Map<String, List<String>> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public static String getCharset(Map<String, List<String>> headers) {
        String type = findHeader(headers, "Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                    return p.substring(8).trim();
                }
            }
        }
        return "UTF-8";
    }
}
