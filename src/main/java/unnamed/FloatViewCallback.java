/*
 * Callback contract notified with a non-null event when a floating window is shown or hidden.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface FloatViewCallback {

    /**
     * 悬浮窗显示的回调
     */
    void onShow(@NonNull FloatViewEvent event);

    /**
     * 悬浮窗隐藏的回调
     */
    void onHide(@NonNull FloatViewEvent event);
}
