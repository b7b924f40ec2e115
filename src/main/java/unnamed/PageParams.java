package unnamed;

/**
 * The parameters a page is opened with.
 */
public class PageParams {
}
