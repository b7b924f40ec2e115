/*
 * Callback that receives either the resulting File on success or the Exception on failure.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onFailure(Exception exc);

    void onSuccess(File file);
}
