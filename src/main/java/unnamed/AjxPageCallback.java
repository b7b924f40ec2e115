/*
 * Callback for a ready Ajx context, string results and app exit.
 */
package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public interface AjxPageCallback {
    void onContextReady(IAjxContext ajxContext);
    void onResult(String data);
    void onExitApp();
}
