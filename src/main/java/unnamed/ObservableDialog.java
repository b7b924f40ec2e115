/*
 * Dialog that lets callers set show and dismiss listeners while reporting every show and dismiss
 * to the shared DialogObserver, which gets the dialog only through a weak reference. The
 * constructor installs permanent wrapper listeners on the base Dialog. The overridden setters only
 * store the caller's listener, and each wrapper calls it first before notifying the observer.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ObservableDialog extends Dialog {

    public OnShowListener showListener;
    public OnDismissListener dismissListener;

    public ObservableDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        installListeners();
    }

    /**
     * Final because it runs from the constructor, where an overridable call would reach subclass
     * code before that subclass is initialised.
     */
    public final void installListeners() {
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }

                DialogObserver.getInstance().onShow(new WeakReference<>(ObservableDialog.this));
            }
        });
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }

                DialogObserver.getInstance().onDismiss(new WeakReference<>(ObservableDialog.this));
            }
        });
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.showListener = listener;
    }
}
