package unnamed;

/**
 * Supplies the page context to whatever code holds this provider.
 */
public interface PageContextProvider {
    PageContext getPageContext();

}
