/*
 * Callback for a list of AudioChunk results, or an ErrorInfo.
 */
package unnamed;

import java.util.List;

public interface ResultCallback {
    void onResult(List<AudioChunk> results);
    void onError(ErrorInfo error);
}
