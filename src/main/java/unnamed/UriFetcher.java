package unnamed;

/**
 * One way of loading an image, chosen by the requests it can handle.
 */
public abstract class UriFetcher {
    public abstract boolean canHandle(FetchRequest request);
}
