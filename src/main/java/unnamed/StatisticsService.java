package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Dialogs that show one of the app's web pages, such as its agreements.
 */
@RouterService(interfaces = StatisticsService.class, singleton = true)
public class StatisticsService {
    public Dialog createDialog(Activity activity, String url, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void track(String event) {
        Analytics.track("native", event, "");
    }

    public void onSplashDismissed() {
        track("splash_dismissed");
    }
}
