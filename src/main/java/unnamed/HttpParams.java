package unnamed;

/**
 * Parameters of a request.
 */
public class HttpParams {
    public static class Param {
        public final String name;
        public final String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
