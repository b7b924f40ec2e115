/*
 * Defines a key-value store of string entries with a default key, bulk read and removal.
 */
package unnamed;

import java.util.Map;

public interface LocalStore {
    String getDefaultKey();
    void putStringValue(String key, String value);
    Map<String, ?> getAll();
    void remove(String key);
}
