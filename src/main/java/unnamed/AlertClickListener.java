/*
 * Callback told which AlertViewNew was clicked and at which position.
 */
package unnamed;

import com.valdevia.widget.ui.AlertViewNew;

public interface AlertClickListener {

    /**
     * @param alertView 所点击的AlertView
     */
    void onAlertClick(AlertViewNew alertView, int position);
}
