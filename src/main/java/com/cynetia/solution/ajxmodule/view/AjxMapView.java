/*
 * Wraps a map view as an ajx DOM element. The constructor creates, embeds and initialises the map
 * and keeps only its engine id. Attribute, size and style traffic is forwarded to an
 * AjxMapViewProperty. bind stores the engine id as a node attribute and fires an onReady JS event
 * carrying it. On detach from the window the map is looked up by that id in CynetiaMapManager and
 * released; page lifecycle callbacks only log.
 */
package com.cynetia.solution.ajxmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.services.network.SLog;
import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;

/**
 * Ajx view that hosts one CynetiaMapView. All property handling is delegated to mProperty.
 */
public class AjxMapView extends FrameLayout implements ViewExtension, IPageLifeCircleView {

    private static final String TAG = "AjxMapView";
    /** The tag a page's DOM names the map by. */
    public static final String TAG_NAME = "cynetia.map";
    /**
     * Built before initView, with the same ajx context.
     */
    private final AjxMapViewProperty mProperty;
    /**
     * Stays 0 when initView returns early for a null native context; onReady, the engineId
     * attribute and the detach lookup then all use 0.
     */
    private int mEngineId;
    private final IAjxContext mIAjxContext;

    public AjxMapView(@NonNull IAjxContext ajxContext) {
        super(ajxContext.getNativeContext());
        mIAjxContext = ajxContext;
        mProperty = new AjxMapViewProperty(this, mIAjxContext);
        initView();
    }

    private void initView() {
        Context context = mIAjxContext.getNativeContext();
        if (context == null) {
            // With no native context no map is added and the white background is not set, leaving
            // an empty frame.
            return;
        }
        CynetiaMapView mapView = new CynetiaMapView(context);
        addView(mapView);
        mapView.init(AdapterEnv.getActivity(), false);
        setBackgroundColor(Color.WHITE);
        // The id is kept rather than the view. It is the key used to look the map up in
        // CynetiaMapManager on detach.
        mEngineId = mapView.getEngineId();
        SLog.i(TAG, TAG, "initView:" + mEngineId);
    }

    private void invokeOnMapReady() {
        EventInfo.Builder builder = new EventInfo.Builder();
        // Called only from bind, after the property is bound, so the DOM tree can map this view to
        // its node id.
        builder.setNodeId(mIAjxContext.getDomTree().getNodeId(this))
                .setEventName("onReady")
                .addContent("engineId", mEngineId);
        mIAjxContext.invokeJsEvent(builder.build());
    }

    @Override
    public void bind(AjxDomNode node) {
        // The property is bound first so getNodeId below returns the bound node's id.
        mProperty.bind(node);
        SLog.i(TAG, TAG, "bind:nodeId:" + mProperty.getNodeId());
        // Stored as a string so JS can read engineId as a node attribute as well as from the
        // onReady event.
        mIAjxContext.setAttribute(mProperty.getNodeId(), "engineId", String.valueOf(mEngineId));
        // Fires on every bind, so binding again sends onReady again.
        invokeOnMapReady();
    }

    @Override
    public void bindStrictly(long nodeId) {
        mProperty.bindStrictly(nodeId);
    }

    @Override
    public Object getAttribute(String key) {
        return mProperty.getAttribute(key);
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    @Override
    public float getSize(String key) {
        return mProperty.getSize(key);
    }

    @Override
    public Object getStyle(int key) {
        return mProperty.getStyle(key);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SLog.i(TAG, "onDetachedFromWindow", "engineID:" + mEngineId);
        // The map is fetched from the manager by id, not from the child view; if the manager
        // returns null nothing is released. The map is created only in the constructor, so
        // attaching again does not rebuild it.
        CynetiaMapView mapView = CynetiaMapManager.getInstance().getMapView(mEngineId);
        if (mapView != null) {
            mapView.releaseMap();
        }
    }

    @Override
    public void setAttribute(String key, Object value, boolean b, boolean b1, boolean b2, boolean b3) {
        // The four unnamed flags are passed through in the same order.
        mProperty.updateAttribute(key, value, b, b1, b2, b3);
    }

    @Override
    public void setSize(String key, float value, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateSize(key, value, b, b1, b2, b3);
    }

    @Override
    public void setStyle(int key, int state, Object value, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateStyle(key, state, value, b, b1, b2, b3);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    @Override
    public void onPageResume(boolean resumed) {
        // Only logs; the map is not paused or resumed here.
        SLog.i(TAG, "onPageResume", "engineID:" + mEngineId + "|" + resumed);
    }

    @Override
    public void onPageStop(boolean stopped) {
        SLog.i(TAG, "onPageStop", "engineID:" + mEngineId + "|" + stopped);
    }

    @Override
    public void onPageDestroy() {
        SLog.i(TAG, "onPageDestroy", "engineID:" + mEngineId);
    }

    @Override
    public void onNewIntent() {
        SLog.i(TAG, "onNewIntent", "engineID:" + mEngineId);
    }
}
