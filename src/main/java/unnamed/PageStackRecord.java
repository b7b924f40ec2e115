package unnamed;

/** One page of the activity's page stack: its class and its stack position. */
public class PageStackRecord {
    public final Class<?> pageClass;
    public final int depth;

    public PageStackRecord(Class<?> pageClass, int depth) {
        this.pageClass = pageClass;
        this.depth = depth;
    }
}
