package unnamed;

import android.widget.Toast;

import com.valdevia.android.toast.api.IToastService;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Shows one toast at a time: a new one replaces the one showing.
 */
@RouterService(interfaces = IToastService.class, singleton = true)
public class ToastServiceImpl implements IToastService {
    private final AppContext appContext;
    private Toast current;

    public ToastServiceImpl(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public synchronized void showToast(String text) {
        cancel();
        current = Toast.makeText(appContext.getContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }

    @Override
    public synchronized void showLongToast(String text) {
        cancel();
        current = Toast.makeText(appContext.getContext(), text, Toast.LENGTH_LONG);
        current.show();
    }

    @Override
    public synchronized void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
