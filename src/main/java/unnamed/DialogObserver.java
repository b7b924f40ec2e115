package unnamed;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the ObservableDialogs that are showing, weakly, so the app can tell whether a dialog is up.
 */
public class DialogObserver {
    private static final DialogObserver INSTANCE = new DialogObserver();

    public final List<WeakReference<Dialog>> showing = new ArrayList<>();

    public static DialogObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void onShow(WeakReference<Dialog> dialog) {
        remove(dialog.get());
        showing.add(dialog);
    }

    public synchronized void onDismiss(WeakReference<Dialog> dialog) {
        remove(dialog.get());
    }

    private void remove(Dialog dialog) {
        for (Iterator<WeakReference<Dialog>> it = showing.iterator(); it.hasNext(); ) {
            Dialog d = it.next().get();
            if (d == null || d == dialog) {
                it.remove();
            }
        }
    }
}
