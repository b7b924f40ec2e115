package unnamed;

/**
 * The config loader that a ContextInitializer is handed with the context.
 */
public interface ConfigLoader {
}
