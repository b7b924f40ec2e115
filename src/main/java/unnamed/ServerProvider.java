/*
 * Combines AsyncSocket and ServerInfoSource, redeclaring getServer to return an AsyncServer.
 */
package unnamed;

public interface ServerProvider extends AsyncSocket, ServerInfoSource {
    @Override
    AsyncServer getServer();
}
