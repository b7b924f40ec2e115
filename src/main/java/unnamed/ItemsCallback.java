/*
 * Callback receiving conversation items with a more-pages flag, or an error.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemsCallback {
    void onSuccess(ArrayList<ConversationItem> datas, boolean hasMore);

    void onError(ErrorInfo errorInfo);
}
