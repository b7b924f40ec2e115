/*
 * Tracks the lifecycle of map pages for each engine and forwards open, appear, show, hide, destroy
 * and theme events to the native DSL manager. Each forward resolves the caller's engine ID through
 * VMapJniInit.getMainEngineID first. Pages opened with a map are sorted into two per-engine sets:
 * those with a non-empty DSL and those without one. show and hide use the first set to decide
 * whether a page's widget callback is bound, so open must run before show for binding to happen.
 * lastPageId links consecutive open and onAppear calls so that leaving a page without DSL resets
 * its widgets. Native diff and theme callbacks are routed to the widget manager.
 */
package com.autonavi.jni.vmap.dsl;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Most mutating methods return early when the main engine ID is negative. registerGlobalPageId and
 * the listener methods do no engine check.
 */
public class VMapPageLifeManager implements IVMapPageLifeManagerInner {
    private static final String VMAP_MODULE = "basemap.vmap";
    private static final String LIFE_CIRCLE = "lifeCircle";
    private static final String MAP_WIDGET = "mapWidget";
    private static final String DIFF_RESULT = "diffResult";
    private static final String THEME_CHANGE = "themeChange";
    /**
     * Maps an engine ID to the pages opened with a map and a non-empty DSL, plus any page added by
     * registerGlobalPageId. Membership decides whether show binds and hide unbinds a stored
     * callback.
     */
    private final HashMap<Integer, Set<String>> supportDslMapPageMap = new HashMap<>();
    /**
     * Maps an engine ID to the pages opened with a map but with an empty or "{}" DSL. It is read
     * only to reset the widgets of lastPageId.
     */
    private final HashMap<Integer, Set<String>> unSupportDslMapPageMap = new HashMap<>();
    /**
     * Holds the page ID most recently passed through open or onAppear past their early returns. It
     * starts empty and destroy does not clear it.
     */
    private String lastPageId = "";
    /**
     * Maps a page ID to the widget callback stored by show for supported pages. hide and destroy
     * remove the entry.
     */
    private final Map<String, IWidgetEventCallback> mCallbackMap = new HashMap<>();
    /**
     * Maps an engine ID to its lifecycle listeners. It is read and written only inside
     * synchronized blocks on itself.
     */
    private final Map<Integer, Set<IVMapPageLifeListener>> mPageLifeListenerMap = new HashMap<>();
    /**
     * These dataType codes are handled by onNativeDiffCallbacks; any other value is dropped
     * silently.
     */
    private static final int VMAP_CALL_BACK_DATA_TYPE_WIDGET = 1;
    private static final int VMAP_CALL_BACK_RESET_WIDGET = 2;
    /**
     * Treats null and the empty JSON object alike, so "{}" becomes "" and the page counts as
     * having no DSL.
     */
    private String checkStaticDSL(String s){
        return s == null || TextUtils.equals(s, "{}")? "" : s;
    }

    /**
     * Logs the reset and then lets the widget manager reset the widgets bound to pageId.
     */
    private void dispatchResetWidgetCallbacks(String pageId) {
        VMapDslAlcLogService.debug(VMAP_MODULE, MAP_WIDGET, "resetMapWidget toPageID= " + pageId);
        VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchResetWidgetCallbacks(pageId);
    }

    /**
     * A null listener is ignored. The set is created on first use, and adding the same listener
     * twice keeps one entry.
     */
    @Override
    public void addVMapLifeCycleListener(int engineID, IVMapPageLifeListener listener) {
        if (listener == null){
            return;
        }
        synchronized (mPageLifeListenerMap){
            Set<IVMapPageLifeListener> listeners = mPageLifeListenerMap.get(engineID);
            if (listeners == null){
                listeners = new HashSet<>();
            }
            listeners.add(listener);
            mPageLifeListenerMap.put(engineID, listeners);
        }
    }

    /**
     * The call is logged before the empty and ignore check, so skipped calls still appear in the
     * log. The page is dropped from both sets and from the callback map before nativeDestroy runs.
     */
    @Override
    public void destroy(int engineID, String toPageID, boolean ignoreNonVmap) {
        if (VMapJniInit.getMainEngineID(engineID) < 0){
            return;
        }
        VMapDslAlcLogService.debug(VMAP_MODULE, LIFE_CIRCLE, "pageOnDestroy ignore=" + ignoreNonVmap + " toPageID= " + toPageID);
        if (TextUtils.isEmpty(toPageID) || ignoreNonVmap){
            return;
        }
        Set<String> supportPageSet = supportDslMapPageMap.get(engineID);
        if (supportPageSet != null) {
            supportPageSet.remove(toPageID);
        }
        Set<String> unsupportPageSet = unSupportDslMapPageMap.get(engineID);
        if (unsupportPageSet != null) {
            unsupportPageSet.remove(toPageID);
        }
        mCallbackMap.remove(toPageID);
        VMapDslManager.getInstance().nativeDestroy(VMapJniInit.getMainEngineID(engineID), toPageID);
    }

    /**
     * No negative check here; the mapped engine ID goes straight to native.
     */
    @Override
    public String getCurVmapPageId(int engineID) {
        return VMapDslManager.getInstance().nativeGetCurVmapPageID(VMapJniInit.getMainEngineID(engineID));
    }

    /**
     * Unlike the other forwards, the raw engineID is passed without mapping.
     */
    @Override
    public String getTopPageId(int engineID) {
        return VMapDslManager.getInstance().getTopPageId(engineID);
    }

    /**
     * A supported page unbinds and forgets its stored callback; any other page unbinds null.
     * nativeWillHide always precedes nativeHide, and hasMap is not adjusted by the close switch
     * here.
     */
    @Override
    public void hide(int engineID, String toPageID, boolean hasMap, boolean ignoreNonVmap) {
        if (VMapJniInit.getMainEngineID(engineID) < 0){
            return;
        }
        if (TextUtils.isEmpty(toPageID) || ignoreNonVmap){
            return;
        }
        Set<String> supportPageSet = supportDslMapPageMap.get(engineID);
        if (supportPageSet != null && supportPageSet.contains(toPageID)) {
            IWidgetEventCallback callback = mCallbackMap.get(toPageID);
            VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchUnBind(engineID, callback);
            mCallbackMap.remove(toPageID);
        } else {
            VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchUnBind(engineID, null);
        }
        VMapDslManager.getInstance().nativeWillHide(VMapJniInit.getMainEngineID(engineID), toPageID, hasMap);
        VMapDslManager.getInstance().nativeHide(VMapJniInit.getMainEngineID(engineID), toPageID, hasMap);
    }

    /**
     * Returns false when the engine has no set yet.
     */
    @Override
    public boolean isSupportDsl(int engineID, String pageID) {
        Set<String> supportPageSet = supportDslMapPageMap.get(engineID);
        return supportPageSet != null && supportPageSet.contains(pageID);
    }

    @Override
    public boolean isSupportVmap(int engineID, String pageNameAndSubID) {
        return VMapDslManager.getInstance().nativeIsSupportVmap(VMapJniInit.getMainEngineID(engineID), pageNameAndSubID);
    }

    /**
     * Listeners are iterated over a copy, so one that removes itself during the callback does not
     * disturb the loop. The lock is reentrant, so such calls from the same thread succeed.
     */
    @Override
    public void noNativePageWillCreateNotify(
            int engineID, String toPageID, String style, String annotations, String pageName, int ignoreAnim) {
        synchronized (mPageLifeListenerMap){
            Set<IVMapPageLifeListener> listeners = mPageLifeListenerMap.get(engineID);
            if (listeners == null || listeners.isEmpty()){
                return;
            }
            Set<IVMapPageLifeListener> targetSet = new HashSet<>(listeners);
            for (IVMapPageLifeListener listener : targetSet){
                listener.pageWillCreate(String.valueOf(engineID), toPageID, style, annotations, ignoreAnim);
            }
        }
    }

    /**
     * Tracks lastPageId as open does, but does not touch either page set.
     */
    @Override
    public void onAppear(int engineID, String toPageID, boolean hasMap, String bundleStr, boolean ignoreNonVmap, String openTime, int ignoreAnim) {
        if (VMapJniInit.getMainEngineID(engineID) < 0){
            return;
        }
        VMapDslAlcLogService.debug(VMAP_MODULE, LIFE_CIRCLE, "pageReAppear ignore=" + ignoreNonVmap + " toPageID= " + toPageID + " isShowMap=" + hasMap);
        // An ignored page that shows a map still gets its widgets reset, even though nothing is
        // sent to native.
        if (!TextUtils.isEmpty(toPageID) && ignoreNonVmap && hasMap) {
            dispatchResetWidgetCallbacks(toPageID);
        }
        if (TextUtils.isEmpty(toPageID) || ignoreNonVmap){
            return;
        }
        // Switching away from a page without DSL resets that page's widgets. For example, if
        // lastPageId is "A" and "A" is in the unsupported set, onAppear("B") resets "A" and then
        // sets lastPageId to "B". Re-appearing on "A" itself resets nothing.
        Set<String> unsupportPageSet = unSupportDslMapPageMap.get(engineID);
        if (unsupportPageSet != null && unsupportPageSet.contains(lastPageId)
                && !TextUtils.equals(lastPageId, toPageID)) {
            dispatchResetWidgetCallbacks(lastPageId);
        }
        this.lastPageId = toPageID;
        // A missing open time also cancels the animation flag, so native never sees a null time
        // with a non-zero ignoreAnim.
        if (openTime == null){
            openTime = "";
            ignoreAnim = 0;
        }
        // with the close switch off the map is always treated as shown
        hasMap = !VMapJniInit.getShowMapCloseSwitch() || hasMap;
        VMapDslManager.getInstance().nativeOnAppear(
                VMapJniInit.getMainEngineID(engineID), toPageID, hasMap, bundleStr == null? "" : bundleStr, openTime, ignoreAnim);
    }

    /**
     * Code 1 forwards the widget diff to the widget manager; code 2 resets the page's widgets.
     */
    @Override
    public void onNativeDiffCallbacks(String toPageID, int dataType, String diffResult) {
        if (dataType == VMAP_CALL_BACK_DATA_TYPE_WIDGET) {
            VMapDslAlcLogService.debug(VMAP_MODULE, DIFF_RESULT, "onDiffResult toPageID= " + toPageID + " diffResult=" + diffResult);
            VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchDiffCallbacks(toPageID, dataType, diffResult);
        } else if (dataType == VMAP_CALL_BACK_RESET_WIDGET) {
            dispatchResetWidgetCallbacks(toPageID);
        }
    }

    @Override
    public void onNativeThemeChangeCallback(String toPageID, String themeStr, int themeMode) {
        // Only logs and delegates; no engine or page check is done on native callbacks.
        VMapDslAlcLogService.debug(VMAP_MODULE, THEME_CHANGE, "onNativeThemeChangeCallback pageId= " + toPageID + " theme=" + themeStr + " mode=" + themeMode);
        VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchThemeChangeCallbacks(toPageID, themeStr, themeMode);
    }

    @Override
    public void onThemeChange(int engineID, String toPageID, String themeStr, int themeMode) {
        if (VMapJniInit.getMainEngineID(engineID) < 0){
            return;
        }
        VMapDslAlcLogService.debug(VMAP_MODULE, MAP_WIDGET, "onThemeChange pageId= " + toPageID);
        // A null theme is sent as an empty string with mode 0, whatever mode was passed.
        if (themeStr == null){
            themeStr = "";
            themeMode = 0;
        }
        VMapDslManager.getInstance().nativeOnThemeChange(VMapJniInit.getMainEngineID(engineID), toPageID, themeStr, themeMode);
    }

    @Override
    public void open(int engineID, String toPageID, String dslStr, String annotationStr,
                     boolean hasMap, boolean ignoreNonVmap, String openTime, int animal) {
        if (VMapJniInit.getMainEngineID(engineID) < 0){
            return;
        }
        boolean afterClearStack = false;
        VMapDslAlcLogService.debug(VMAP_MODULE, LIFE_CIRCLE, "pageOnCreate ignore=" + ignoreNonVmap
                + " toPageID= " + toPageID + " isShowMap=" + hasMap + " afterClearStack=" + afterClearStack);
        // For an ignored page with a map and no DSL, the widgets are reset before the early return
        // below.
        if (!TextUtils.isEmpty(toPageID) && ignoreNonVmap && hasMap){
            boolean isDslEmpty = TextUtils.isEmpty(checkStaticDSL(dslStr));
            if (isDslEmpty) {
                dispatchResetWidgetCallbacks(toPageID);
            }
        }
        if (TextUtils.isEmpty(toPageID) || ignoreNonVmap){
            return;
        }
        Set<String> unsupportPageSet = unSupportDslMapPageMap.get(engineID);
        // Same switch-away reset as in onAppear; it runs before the new page is classified.
        if (unsupportPageSet != null && unsupportPageSet.contains(lastPageId)
                && !TextUtils.equals(lastPageId, toPageID)) {
            dispatchResetWidgetCallbacks(lastPageId);
        }
        this.lastPageId = toPageID;
        // The flags are exclusive and both are false without a map. For example, dslStr "{}" with
        // hasMap true normalizes to "" and adds the page only to the unsupported set. A page
        // reopened with different DSL can end up in both sets, because neither set is pruned here.
        boolean isSupportDslWithMap = !TextUtils.isEmpty(checkStaticDSL(dslStr)) && hasMap;
        boolean isUnsupportDslWithMap = TextUtils.isEmpty(checkStaticDSL(dslStr)) && hasMap;
        Set<String> supportPageSet = supportDslMapPageMap.get(engineID);
        if (isSupportDslWithMap){
           if (supportPageSet == null){
               supportPageSet = new HashSet<>();
           }
           supportPageSet.add(toPageID);
           supportDslMapPageMap.put(engineID, supportPageSet);
        }
        if (isUnsupportDslWithMap){
            if (unsupportPageSet == null){
                unsupportPageSet = new HashSet<>();
            }
            unsupportPageSet.add(toPageID);
            unSupportDslMapPageMap.put(engineID, unsupportPageSet);
        }
        // A null open time is sent as "" and forces the animation argument to 0.
        if (openTime == null){
            openTime = "";
            animal = 0;
        }
        // with the close switch off the map is always treated as shown
        hasMap = !VMapJniInit.getShowMapCloseSwitch() || hasMap;
        // The normalized DSL is sent, so "{}" reaches native as "". A null annotation becomes "".
        VMapDslManager.getInstance().nativeOpen(
                VMapJniInit.getMainEngineID(engineID), toPageID, checkStaticDSL(dslStr), annotationStr == null? "" : annotationStr,
                hasMap, openTime, animal);
    }

    /**
     * Marks a page as DSL-capable without a native call, so a later show binds its callback.
     */
    @Override
    public void registerGlobalPageId(int engineID, String globalPageID){
        Set<String> supportPageSet = supportDslMapPageMap.get(engineID);
        if (supportPageSet == null){
            supportPageSet = new HashSet<>();
        }
        supportPageSet.add(globalPageID);
        supportDslMapPageMap.put(engineID, supportPageSet);
    }

    /**
     * Removing the last listener drops the engine's entry, so the map keeps no empty sets.
     */
    @Override
    public void removeVMapLifeCycleListener(int engineID, IVMapPageLifeListener listener) {
        if (listener == null){
            return;
        }
        synchronized (mPageLifeListenerMap){
            Set<IVMapPageLifeListener> listeners = mPageLifeListenerMap.get(engineID);
            if (listeners != null){
                listeners.remove(listener);
                if (listeners.isEmpty()){
                    mPageLifeListenerMap.remove(engineID);
                }
            }
        }
    }

    /**
     * Supported pages have their callback stored for hide to unbind and then bound; other pages
     * bind null. nativeWillShow always precedes nativeShow.
     */
    @Override
    public void show(int engineID, String toPageID, boolean hasMap, IWidgetEventCallback callback, boolean ignoreNonVmap) {
        if (VMapJniInit.getMainEngineID(engineID) < 0){
            return;
        }
        if (TextUtils.isEmpty(toPageID) || ignoreNonVmap){
            return;
        }
        Set<String> supportPageSet = supportDslMapPageMap.get(engineID);
        if (supportPageSet != null && supportPageSet.contains(toPageID)) {
            mCallbackMap.put(toPageID, callback);
            VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchBind(engineID, callback);
        } else {
            VMapLocalService.get(IVMapWidgetManagerInner.class).dispatchBind(engineID, null);
        }
        VMapDslManager.getInstance().nativeWillShow(VMapJniInit.getMainEngineID(engineID), toPageID, hasMap);
        VMapDslManager.getInstance().nativeShow(VMapJniInit.getMainEngineID(engineID), toPageID, hasMap);
    }
}
