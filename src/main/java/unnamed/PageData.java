package unnamed;

import java.util.Map;

/**
 * The data a page is opened with: its class and extras (such as "PAGE_COUNT").
 */
public class PageData {
    public Class<?> clazz;
    public Map<String, Object> extras;
}
