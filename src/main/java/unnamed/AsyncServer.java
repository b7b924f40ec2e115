package unnamed;

/**
 * The server (event loop) that a socket runs on.
 */
public class AsyncServer {
}
