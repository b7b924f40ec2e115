package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * The open-app page as a dialog over the main view; closing it ends the page with code 2.
 */
public class DialogController {
    public final Activity activity;
    public final ViewGroup container;
    public final OpenAppInfo info;
    public final PageCallback callback;
    public Dialog dialog;

    public DialogController(Activity activity, ViewGroup container, OpenAppInfo info, PageCallback callback) {
        this.activity = activity;
        this.container = container;
        this.info = info;
        this.callback = callback;
    }

    public void show() {
        ImageView image = new ImageView(activity);
        String url = info.items.get(0).imageUrl;
        image.setTag(url);
        Schedulers.worker().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                activity.runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (Exception e) {
                AppLogger.error(e);
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(image);
        dialog.setOnDismissListener(d -> {
            OpenAppState.setShowing(false);
            callback.onFinished(2);
        });
        dialog.show();
    }
}
