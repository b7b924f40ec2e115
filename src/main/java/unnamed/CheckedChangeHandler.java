/*
 * Pushes a toggle's new checked state to a static id.u call and then to the mock-record setting of
 * MockSessionController, in that order.
 */
package unnamed;

import android.widget.CompoundButton;

import com.amap.api.services.network.id;

public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        id.u(isChecked);

        // null check on the controller before the static call
        NaviContext.getInstance().sessionController.getClass();
        MockSessionController.configureMockRecord(isChecked);
    }
}
