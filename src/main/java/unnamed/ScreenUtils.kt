package unnamed

import android.app.Activity
import android.view.View

object ScreenUtils {
    /** Pads the view by the status bar height, so content starts below it. */
    fun applyTopPadding(activity: Activity, view: View?) {
        view ?: return
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }
}
