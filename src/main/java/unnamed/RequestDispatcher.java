/*
 * Declares registering a request description and sending a request whose parsed response goes to
 * an optional typed callback.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface RequestDispatcher {

    void register(@NonNull RequestInfo request);


    <T extends ParsedResponse> void request(@NonNull RequestInfo request, @Nullable ResponseCallback<T> cb);
}
