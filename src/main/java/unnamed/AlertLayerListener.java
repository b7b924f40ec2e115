/*
 * Callback receiving an alert view layer and its index on change.
 */
package unnamed;

import com.valdevia.android.alert.AlertViewLayer;

public interface AlertLayerListener {

    /**
     * 图层变化回调
     */
    void onLayerChanged(AlertViewLayer layer, int layerIndex);
}
