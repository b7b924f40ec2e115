/*
 * Callback that receives the ServerProvider delivering a message.
 */
package unnamed;

public interface MessageListener extends BaseListener {
    void onMessage(ServerProvider messageFetcher);
}
