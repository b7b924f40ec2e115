package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.android.pages.api.IPagesService;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the app's links: a link opens an AJX page at its "url" parameter, or at the link itself,
 * on the main thread's next turn; until then it is pending. A "channel" parameter becomes the
 * current channel.
 */
public class IntentRouter {
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int pending;

    public IntentRouter(Activity activity) {
        this.activity = activity;
    }

    public void route(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        pending++;
        main.post(() -> {
            pending--;
            if (activity.isFinishing()) {
                return;
            }
            String channel = uri.isHierarchical() ? uri.getQueryParameter("channel") : null;
            if (channel != null) {
                ChannelState.setCurrent(channel);
            }
            String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
            Map<String, Object> params = new HashMap<>();
            params.put("url", url != null ? url : uri.toString());
            ServiceLocator.getService(IPagesService.class).startPage(Ajx3Page.class, params);
        });
    }

    public boolean hasPendingIntent() {
        return pending > 0;
    }
}
