/*
 * Declares a session with state, id and name, start and stop controls, and event handling with
 * optional message and callback.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface TaskSession extends SessionBase, SessionControl {

    int getState();

    String getId();

    String getName();

    void start();

    void stop();

    void handleEvent(@Nullable PageContext message, @Nullable SessionCallback callback);
}
