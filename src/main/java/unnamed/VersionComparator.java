package unnamed;

/**
 * Compares dotted versions part by part as numbers; an empty version is older than any other.
 */
public final class VersionComparator {
    private VersionComparator() {
    }

    public static int compare(String v1, String v2) {
        String[] a = v1 == null || v1.isEmpty() ? new String[0] : v1.split("\\.");
        String[] b = v2 == null || v2.isEmpty() ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : -1;
            long y = i < b.length ? parse(b[i]) : -1;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
