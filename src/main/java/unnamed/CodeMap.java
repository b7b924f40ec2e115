/*
 * A raw HashMap filled with two fixed string code pairs at construction.
 */
package unnamed;

import java.util.HashMap;

public final class CodeMap extends HashMap {

    public CodeMap() {
        super();
        put("02", "10");
        put("04", "22");
    }
}
