package unnamed;

/**
 * The page that opened another (PageInfo.owner).
 */
public interface PageOwner {
}
