package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * The open-app page over the main view: its image and a skip button counting down its seconds.
 * It ends with code 0 when the time is up and 1 when skipped; pause stops the count.
 */
public class PageController {
    public final Activity activity;
    public final ViewGroup container;
    public final OpenAppInfo info;
    public final OpenAppPageManager.OnFinishListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout pageView;
    public ImageView imageView;
    public TextView skipView;
    public int secondsLeft;
    public boolean finished;
    public final Runnable tick = this::onTick;

    public PageController(Activity activity, ViewGroup container, OpenAppInfo info, OpenAppPageManager.OnFinishListener listener) {
        this.activity = activity;
        this.container = container;
        this.info = info;
        this.listener = listener;
    }

    public void show() {
        pageView = new FrameLayout(activity);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pageView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView = new TextView(activity);
        skipView.setOnClickListener(v -> finish(1));
        pageView.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showItem(info.items.get(0));
        secondsLeft = Math.max(1, info.duration);
        onTick();
    }

    /**
     * The image is read off the main thread and set on it.
     */
    public void showItem(OpenAppInfo.Item item) {
        imageView.setTag(item.imageUrl);
        Schedulers.worker().execute(() -> {
            try (InputStream in = new URL(item.imageUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                handler.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                AppLogger.error(e);
            }
        });
    }

    public void onTick() {
        if (finished) {
            return;
        }
        if (secondsLeft <= 0) {
            finish(0);
            return;
        }
        skipView.setText("跳过 " + secondsLeft);
        secondsLeft--;
        handler.postDelayed(tick, 1000);
    }

    public void onPause() {
        handler.removeCallbacks(tick);
    }

    public void onResume() {
        handler.removeCallbacks(tick);
        onTick();
    }

    public void finish(int code) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        container.removeView(pageView);
        OpenAppState.setShowing(false);
        listener.onFinished(code);
    }
}
