/*
 * Callback for string result lists, with error message and cancel hooks.
 */
package unnamed;

import java.util.ArrayList;

public interface StringResultsCallback {
    void onSuccess(ArrayList<String> results);

    void onError(String message);

    void cancel();
}
