/*
 * Shared Gson instance, with wrappers that turn any serialization failure into an empty string and
 * any parsing failure into null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonUtils {
    public static final Gson gson;

    static {
        // Untyped numbers become Long when integral and Double otherwise; HTML characters stay
        // unescaped, and null fields are written out.
        gson = new GsonBuilder()
                .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
    }

    public static <T> String toJson(T t) {
        try {
            return gson.toJson(t);
        } catch (Throwable throwable) {
            return "";
        }
    }

    public static <T> T fromJson(String json, Class<T> classType) {
        try {
            return gson.fromJson(json, classType);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
