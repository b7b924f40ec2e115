package unnamed;

import com.autonavi.services.push.notification.util.PushManager;
import com.valdevia.android.push.api.inter.IPushService;

/**
 * Push starts once the user agrees to the privacy terms; the app's notifications are cleared
 * when it comes to foreground.
 */
public class PushServiceImpl extends BaseService implements IPushService {
    public PushServiceImpl(AppContext appContext) {
        super(appContext);
    }

    @Override
    public void onAgreePrivacy() {
        PushManager.startPush(mAppContext.getContext());
    }

    @Override
    public void onAppForeground() {
        PushManager.clearNotification();
    }
}
