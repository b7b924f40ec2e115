package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the system's events to the app's components as component actions.
 */
public final class EventBus {
    public enum EventType {
        OS_RESULT
    }

    private EventBus() {
    }

    public static void send(Activity activity, EventType event) {
        AppStateTracker.dispatch(l -> l.onComponentAction(null, event.name(), null));
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        bundle.putParcelable("data", data);
        AppStateTracker.dispatch(l -> l.onComponentAction(null, "activityResult", bundle));
    }
}
