package unnamed;

/**
 * The app's one registrar of page lifecycle observers: LifecycleRegistryImpl, which keeps an
 * observer added twice once.
 */
public final class ObserverRegistrarProvider {
    private ObserverRegistrarProvider() {
    }

    public static ObserverRegistrar getRegistrar() {
        return LifecycleRegistryImpl.INSTANCE;
    }
}
