package unnamed;

/**
 * The navigator that a page's result goes back through (PageViewHolder.navigator).
 */
public interface ResultSource {
}
