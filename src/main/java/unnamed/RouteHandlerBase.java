package unnamed;

/**
 * Base of the route handlers, such as UriRouteHandler.
 */
public interface RouteHandlerBase {
}
