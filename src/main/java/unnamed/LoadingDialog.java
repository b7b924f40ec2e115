package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal progress message with a close button.
 */
public class LoadingDialog extends Dialog {
    private final TextView close;

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        layout.addView(text);
        close = new TextView(activity);
        close.setText("×");
        layout.addView(close);
        setContentView(layout);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        close.setOnClickListener(listener);
    }
}
