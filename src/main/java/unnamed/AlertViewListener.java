/*
 * Callback fired with the alert view and the clicked button's index.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

/**
 * 弹窗上每一个按钮被点击时候的回调
 */
public interface AlertViewListener {

    void onButtonClick(AlertView alertView, int buttonIndex);
}
