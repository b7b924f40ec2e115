/*
 * Implements IVMapDslManagerEx by passing engine IDs to the VMapDslManager singleton unchanged,
 * with no mapping to a main engine ID. DSL lookups and updates reject an empty key or page ID,
 * returning an empty string or false, or doing nothing. addMoveAnimationPointItemV2 is the one
 * method that reshapes data: it splits the geo points into parallel int arrays for the native
 * call.
 */
package com.autonavi.jni.vmap.dsl;

import android.text.TextUtils;

import com.autonavi.ae.gmap.glinterface.GLGeoPoint;
import com.autonavi.jni.vmap.ut.IUTWorker;

public class VMapDslManagerServiceEx implements IVMapDslManagerEx {

    @Override
    public String getDSL(int engineId, String key, int type) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return VMapDslManager.getInstance().nativeGetDSLByType(engineId, key,type);
    }

    @Override
    public String getDSL(int engineId, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return VMapDslManager.getInstance().nativeGetDSL(engineId, key);
    }

    @Override
    public boolean hasDSL(int engineId, String pageid){
        if (TextUtils.isEmpty(pageid)) {
            return false;
        }
        return VMapDslManager.getInstance().nativeHasDSL(engineId,pageid);
    }

    /**
     * No empty check here; a null or empty scene name reaches native code as given.
     */
    @Override
    public int getSceneId(int engineId, String seneName) {
        return VMapDslManager.getInstance().getSceneId(engineId, seneName);
    }
    @Override
    public int getCurrentSceneId(int engineId){
        return VMapDslManager.getInstance().getCurrentSceneId(engineId);
    }
    @Override
    public void addMoveAnimationPointItemV2(int engineID, long alcOverlayID, long animItemID, GLGeoPoint[] points, float interval, boolean isExtendLinePoint, double vehicleDirection, boolean bShouldUseVehicleDirection) {
        // Overlay or item IDs of zero or below make the call return without doing anything.
        if (alcOverlayID <= 0 || animItemID <= 0) {
            return;
        }
        // A null points array throws NullPointerException here, and fewer than two points are
        // ignored.
        int length = points.length;
        if (length < 2) {
            return;
        }
        int[] x = new int[length];
        int[] y = new int[length];
        int[] z = new int[length];
        for (int i = 0; i < length; i++) {
            GLGeoPoint point = points[i];
            // A null entry leaves zeros at its index rather than being skipped, so x, y and z keep
            // the same length and stay aligned by index.
            if (point != null) {
                x[i] = point.x;
                y[i] = point.y;
                // The cast truncates z toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
                z[i] = (int) point.z;
            }
        }
        // vehicleDirection is narrowed from double to float to fit the native signature.
        VMapDslManager.getInstance().nativeAddMoveAnimationPointItemV2(engineID,alcOverlayID,animItemID,x,y,z,interval,isExtendLinePoint,(float)vehicleDirection,bShouldUseVehicleDirection);
    }

    @Override
    public void addAnimationListenerV2(int engineID, OverlayAnimationListenerV2 listener) {
        VMapDslManager.getInstance().nativeAddAnimationListenerV2(engineID,listener);
    }

    @Override
    public void removeAnimationListenerV2(int engineNum, OverlayAnimationListenerV2 listener) {
        VMapDslManager.getInstance().nativeRemoveAnimationListenerV2(engineNum,listener);
    }

    @Override
    public void setDsl(int engineID, String bundleName, String style) {
        VMapDslManager.getInstance().setDsl(engineID,bundleName,style);
    }

    @Override
    public void setUTWorker(IUTWorker worker) {
        VMapDslManager.getInstance().nativeSetUTWorker(worker);
    }

    @Override
    public void removeUTWorker() {
        VMapDslManager.getInstance().nativeRemoveUTWorker();
    }



    @Override
    public void updateDsl(MapSceneObjDef.BundleToken token, int engineId, String key, String jsonStr) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Null JSON goes on as an empty string, the same as in the non-Ex service.
        if (jsonStr == null) {
            VMapDslManager.getInstance().updateDsl(token, engineId, key, "");
        } else {
            VMapDslManager.getInstance().updateDsl(token, engineId, key, jsonStr);
        }
    }

    @Override
    public int getOverlayId(String accuretTypeName) {
        return VMapDslManager.getInstance().nativeGetOverlayId(accuretTypeName);
    }

    @Override
    public String overlayIdToString(int alcOverlayID) {
        return VMapDslManager.getInstance().nativeOverlayIdToString(alcOverlayID);
    }
}
