package unnamed;

/**
 * A page open in the app: the URL that it shows and the trace id of its visit.
 */
public interface PageContext {
    String getUrl();

    String getTraceId();
}
