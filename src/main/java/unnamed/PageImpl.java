package unnamed;

/**
 * A page of the page stack (PageInfo.pageClass).
 */
public interface PageImpl {
}
