/*
 * Callback interface for a traffic label click and for its cancellation.
 */
package com.autonavi.map.maplayer;

/**
 * openlayer的交互监听
 *
 * @ClassName: OpenLayerInteractiveListener
 */
public interface OpenLayerInteractiveListener {
    void OnTrafficLabelClick();

    void OnTrafficLabelClickCancel();
}
