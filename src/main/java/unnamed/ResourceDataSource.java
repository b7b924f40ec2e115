package unnamed;

/**
 * A body read from a stream; such a body can be sent only once, so a request with it is not
 * retried (RetryPolicy).
 */
public abstract class ResourceDataSource implements DataSource {
}
