/*
 * Shows an app-open page inside a host activity and tells the caller when app start may continue.
 * show() loads and parses the config through OpenAppState and decides whether anything should
 * appear. If so, it sets the showing flags and picks a controller by showType. It then logs an
 * impression, updates show records and posts an operation report. The early exits and every
 * controller handed appStartListener finish through that listener, whose appStarted guard forwards
 * only the first code to pageCallback. The dialog controller gets pageCallback directly. The
 * static helpers wrap ServiceLocator lookups for config, logging, files and network.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.file.api.IFileManagerService;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.migrate.api.IBundleMigrateService;
import com.valdevia.android.network.api.INetworkService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppPageManager {
   public Activity activity;
   /**
    * Set only for showType 2; for the other types onPause and onResume have nothing to forward to.
    */
   public PageController activeController;
   public ViewGroup container;
   /**
    * Guard that lets appStartListener pass at most one finish code to pageCallback; nothing in
    * this class sets it back to false.
    */
   public boolean appStarted = false;
   public PageCallback pageCallback;
   public LifecycleListener lifecycleListener;
   /**
    * Shared by the controllers and notifyFinished: the first call sets appStarted and forwards the
    * code, and later calls are dropped.
    */
   public final OnFinishListener appStartListener = new OnFinishListener() {
      @Override
      public void onFinished(int code) {
         if (OpenAppPageManager.isDebugEnabled()) {
            String message = "AdManager startApp mHasAppStarted:" + OpenAppPageManager.isAppStarted(OpenAppPageManager.this);
         }

         if (!OpenAppPageManager.isAppStarted(OpenAppPageManager.this)) {
            OpenAppPageManager.setAppStarted(OpenAppPageManager.this, true);
            OpenAppPageManager.getPageCallback(OpenAppPageManager.this).onFinished(code);
         }

      }
   };

   public static String getConfigValue(String key) {
      return ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().getValue(key);
   }

   public static void trackPaasEvent(String event) {
      ServiceLocator.getService(StatisticsService.class).track(event);
   }

   public static void logActionEvent(String pageId, String actionId, JSONObject params) {
      ServiceLocator.getService(IAlcService.class).actionEventOnline(pageId, actionId, params, null);
   }

   public static boolean isMultiCpEnabled() {
      return ServiceLocator.getService(IBundleMigrateService.class).isMultiCP();
   }

   public static String getAppKey() {
      return ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().getAppKey();
   }

   public static String getYyEid2() {
      return ServiceLocator.getService(IBundleMigrateService.class).getYyEid();
   }

   /**
    * Boolean.parseBoolean is true only for "true" in any case, so a missing (null) or other value
    * counts as not a driver.
    */
   public static boolean isDriver() {
      return Boolean.parseBoolean(getConfigValue("isDriver"));
   }

   public static String getServerHost() {
      // Prefers a serverHost saved in the save_mult_cp preferences and passes the host from the
      // app config as the default.
      return ServiceLocator.getService(ILocalStorageService.class).get(SharePreferenceName.save_mult_cp.toString()).getString("serverHost", ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().getServerHost());
   }

   public static File getExternalDir2() {
      return ServiceLocator.getService(IFileManagerService.class).getExternalDir((String)null);
   }

   public static boolean isDebugEnabled() {
      return ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().isDebug();
   }

   public static Context getContext() {
      return ServiceLocator.getService(AppContextService.class).getAppContext().getApplicationContext();
   }

   /**
    * Adds the detail in parentheses only when it is non-empty; for example, ("load failed",
    * "timeout") logs "load failed  (timeout)" under paas.main / native.
    */
   public static void logDebug(String message, String detail) {
      StringBuilder builder = (new StringBuilder()).append(message);
      if (!TextUtils.isEmpty(detail)) {
         builder.append("  (").append(detail).append(")");
      }
      ServiceLocator.getService(IAlcService.class).debug("paas.main", "native", builder.toString());
   }

   /**
    * These static accessors let the anonymous appStartListener read and write the manager's
    * fields.
    */
   public static PageCallback getPageCallback(OpenAppPageManager manager) {
      return manager.pageCallback;
   }

   public static boolean isAppStarted(OpenAppPageManager manager) {
      return manager.appStarted;
   }

   /**
    * Returns the value it stored so it can be used inline.
    */
   public static boolean setAppStarted(OpenAppPageManager manager, boolean started) {
      manager.appStarted = started;
      return started;
   }

   public OpenAppPageManager(Activity activity, ViewGroup container, PageCallback pageCallback, LifecycleListener lifecycleListener) {
      this.activity = activity;
      this.pageCallback = pageCallback;
      this.container = container;
      this.lifecycleListener = lifecycleListener;
   }

   public void onPause() {
      if (this.activeController != null) {
         this.activeController.onPause();
      }

   }

   public void onResume() {
      if (this.activeController != null) {
         this.activeController.onResume();
      }

   }

   /**
    * Every path ends in a finish or a shown page. Nothing to show, an unknown type or an exception
    * finishes with code 0. A rethrow in debug builds is the one exception to this.
    */
   public void show() {
      try {
         OpenAppInfo openAppInfo = OpenAppState.parseInfo(OpenAppState.loadConfig());
         // Nothing to show: finish straight away so app start is not held up.
         if (!OpenAppState.shouldShow(openAppInfo)) {
            this.notifyFinished(0);
         } else {
            // These flags are set before any controller exists; an unknown showType clears them
            // again.
            OpenAppState.setShowing(true);
            ResponseUtils.setOpenAppPageShowing(true);
            OpenAppState.setShown(true);
            switch(openAppInfo.showType) {
            // Type 1 uses PageController for a single item and MultiPageController for several.
            // Neither is kept, so lifecycle events are not forwarded to them.
            case 1:
               if (openAppInfo.items.size() == 1) {
                  (new PageController(this.activity, this.container, openAppInfo, this.appStartListener)).show();
               } else {
                  (new MultiPageController(this.activity, this.container, openAppInfo, this.appStartListener)).show();
               }
               break;
            case 2:
               // Type 2 keeps its controller for onPause/onResume and tells the lifecycle listener
               // once the page is shown.
               this.activeController = new PageController(this.activity, this.container, openAppInfo, this.appStartListener);
               this.activeController.show();
               this.lifecycleListener.onPageShown();
               break;
            // Type 3 gives pageCallback straight to the dialog, so its finish skips the appStarted
            // guard.
            case 3:
               (new DialogController(this.activity, this.container, openAppInfo, this.pageCallback)).show();
               break;
            // Clears the flags and finishes immediately; no impression is logged.
            default:
               OpenAppState.setShowing(false);
               ResponseUtils.setOpenAppPageShowing(false);
               OpenAppState.setShown(false);
               this.notifyFinished(0);
               return;
            }

            // Impression parameters: channel 1 records channelId, and any other channel records
            // operationId. businessType is fixed at 11. A failed put is reported, and the event is
            // still logged with what was added.
            JSONObject jo = new JSONObject();

            try {
               if (openAppInfo.channel == 1) {
                  jo.put("channelId", openAppInfo.channelId);
               } else {
                  jo.put("operationId", openAppInfo.operationId);
               }

               jo.put("businessType", 11);
               jo.put("channel", openAppInfo.channel);
               jo.put("sort", openAppInfo.sort);
            } catch (Exception e) {
               ErrorReporter.report(e);
            }

            // Driver builds log the impression under their own page and action ids.
            if (isDriver()) {
               logActionEvent("dri-eventopenapppage", "eventopenapppage_show", jo);
            } else {
               logActionEvent("openapppage", "show_eventopenapppage", jo);
            }

            // Show records and counts are updated, and the operation report is sent, only when
            // there are items. In multi-CP mode the records are not saved, but the count still is.
            if (openAppInfo != null && openAppInfo.items != null && openAppInfo.items.size() > 0) {
               if (!isMultiCpEnabled()) {
                  PageRecorder.saveShowRecords(openAppInfo.items);
               }

               PageRecorder.updateShowCount(openAppInfo.items);
               this.reportOperationReturn(openAppInfo.operationId);
            }
         }
      } catch (Exception e) {
         // Debug builds rethrow so the failure is visible. Otherwise the flow finishes with code
         // 0, as if nothing had been shown.
         if (isDebugEnabled()) {
            throw new RuntimeException(e);
         }

         this.notifyFinished(0);
      }

   }

   /**
    * Posts operationId with businessType 11 to the dataReturn path on getServerHost(), and does
    * nothing when no app key is configured. The request is a JSON description with url, method, an
    * aosSign list naming channel and _yy_eid, and a body.
    */
   public final void reportOperationReturn(long operationId) {
      String appKey = getAppKey();
      if (!TextUtils.isEmpty(appKey)) {
         JSONObject request = new JSONObject();

         try {
            request.put("url", getServerHost() + "/api/v1/marketing/driver/operation/dataReturn");
            request.put("method", "post");
            JSONObject aosSign = new JSONObject();
            JSONArray signArray = new JSONArray();
            signArray.put("channel");
            signArray.put("_yy_eid");
            aosSign.put("sign", signArray);
            request.put("aosSign", aosSign);
            JSONObject body = new JSONObject();
            body.put("operationId", operationId);
            body.put("businessType", 11);
            request.put("body", body);
         } catch (JSONException e) {
         }

         // A JSONException above is swallowed, so the fetch still goes out with whatever fields
         // were added. The result callback ignores the response.
         ServiceLocator.getService(INetworkService.class).fetch(request.toString(), result -> {
         });
      }
   }

   /**
    * Goes through appStartListener so the appStarted guard also covers finishes started here.
    */
   public final void notifyFinished(int code) {
      this.appStartListener.onFinished(code);
   }

   public interface OnFinishListener {
      void onFinished(int code);
   }
}
