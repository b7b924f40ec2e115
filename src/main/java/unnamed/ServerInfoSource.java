package unnamed;

/**
 * The writing side of a socket, with the server it runs on.
 */
public interface ServerInfoSource {
    AsyncServer getServer();
}
