package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * The host activity's hooks, called from its Android callbacks by WingActivity.
 */
public interface HostLifecycle {
    void onActivityCreate(Bundle savedInstanceState);

    void onHostStart();

    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostNewIntent(Intent intent);

    void onModuleActivityResult(int requestCode, int resultCode, Intent data);

    void onAjxDestroy();

    void onAjxPageClosed();

    boolean isHostPaused();
}
