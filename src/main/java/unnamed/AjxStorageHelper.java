/*
 * Persists multi-bundle update state as key–value entries in one local-storage instance identified
 * by StorageID. Every getter and setter calls getStorage, which looks up ILocalStorageService
 * through ServiceLocator on each call, then reads or writes a single key. Missing string entries
 * read as "", ints as 0 and the engine switch as false; the base bundle version is the exception
 * and reads as "0". Two keys are built by appending a suffix: the base bundle version gets the app
 * version name, and the break info gets the bundle name. resetBundleStorage writes the read
 * defaults back into four of the keys.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;

public class AjxStorageHelper {
    /**
     * Name of the shared storage instance; changing it makes every accessor read from and write to
     * a different store, so values saved earlier stop being visible.
     */
    public final static String StorageID = "Aui_multi_Cache_cp";
    //多包的基础包版本
    public final static String AJX_BASE_BUNDLE_VERSION = "ajx_base_bundle_version";
    /**
     * Used only as a prefix: the break-info accessors append the bundle name, so a bundle named
     * "x" is stored under "ajx_base_bundle_breakInfox" and each bundle keeps its own entry.
     */
    public final static String AJX_BASE_BUNDLE_BREAK_INFO = "ajx_base_bundle_breakInfo";
    /**
     * Boolean key read by isEngineSwitchOn; an entry that was never written reads as false.
     */
    public final static String AJX_ENGINE_SWITCH_STATE = "AJX_ENGINE_SWITCH_STATE";
    //记录首次进入包中状态
    public final static String AJX_FIRST_LOGIN_FLAG = "ajx_first_login_flag";
    /**
     * Both check-update keys hold plain strings and read as "" until a value has been saved.
     */
    public final static String LAST_CHECK_UPDATE_RESPONSE = "last_check_update_response_multi";
    public final static String LAST_CHECK_UPDATE_TASK = "last_check_update_task_multi";
    //多包的一些存储信息
    public final static String AJX_MULTI_UPDATE_ENGINE_VERSION = "ajx_multi_update_engine_version";
    public final static String AJX_MULTI_BUNDLE_INFO = "ajx_multi_bundle_info";//多包升级信息
    /**
     * Int key shared by getMultiLoginCpState and setMultiLoginCpState; resetBundleStorage sets it
     * back to 0.
     */
    public final static String AJX_MULTI_LOGIN_CP_STATE = "ajx_multi_login_cp_state";//首跳包CP状态
    public final static String AJX_SHELL_BUNDLE_INFO = "ajx_shell_bundle_info";//shell包信息
    public final static String AJX_MULTI_BUNDLE_NAMES = "ajx_multi_bundle_names";//多包名称
    /**
     * Holds no instance state; all accessors are static.
     */
    public AjxStorageHelper() {

    }

    public static void setMultiBundleNames(Context context, String info) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.AJX_MULTI_BUNDLE_NAMES, info);
    }

    public static String getMultiBundleNames(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.AJX_MULTI_BUNDLE_NAMES, "");
    }

    /**
     * The key ends with the current app version name, so with version name "1.0" the value goes
     * under "ajx_base_bundle_version1.0"; after the version name changes, the getter looks under a
     * new key and returns "0" until this is called again.
     */
    public static void setBaseBundleVersion(Context context, String version) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.AJX_BASE_BUNDLE_VERSION + AppEnvironment.INSTANCE.getVersionName(), version);
    }

    public static String getBaseBundleVersion(Context context, String bundleName) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        // The key suffix is the current app version name, and the result is "0" when nothing is stored.
        return store.getString(AjxStorageHelper.AJX_BASE_BUNDLE_VERSION + AppEnvironment.INSTANCE.getVersionName(), "0");
    }

    /**
     * Overwrites only the entry for this bundle name; the break info of other bundles stays as it
     * was.
     */
    public static void setBaseBundleBreakInfo(Context context, String bundleName, String breakInfo) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.AJX_BASE_BUNDLE_BREAK_INFO + bundleName, breakInfo);
    }

    public static String getBaseBundleBreakInfo(Context context, String bundleName) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.AJX_BASE_BUNDLE_BREAK_INFO + bundleName, "");
    }

    public static void setMultiUpdateEngineVersion(Context context, String version) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.AJX_MULTI_UPDATE_ENGINE_VERSION, version);
    }

    /***
     * 记录多包信息
     */
    public static void setMultiBundleInfo(Context context, String multiBundleInfo) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.AJX_MULTI_BUNDLE_INFO, multiBundleInfo);
    }

    public static String getMultiUpdateEngineVersion(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.AJX_MULTI_UPDATE_ENGINE_VERSION, "");
    }

    /***
     * 获取多包升级信息
     */
    public static String getMultiBundleInfo(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.AJX_MULTI_BUNDLE_INFO, "");
    }

    /***
     * 获取首跳包cp状态
     */
    public static int getMultiLoginCpState(int multi_update_type, Context context) {
        // Returns 0 both when the state was never stored and after resetBundleStorage.
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getInt(AjxStorageHelper.AJX_MULTI_LOGIN_CP_STATE, 0);
    }

    public static void setMultiLoginCpState(int multi_update_type, Context context, int loginState) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putInt(AjxStorageHelper.AJX_MULTI_LOGIN_CP_STATE, loginState);
    }

    /***
     * 更新---shell包版本信息
     */
    public static void setShellBundleInfo(Context context, String bundleInfo) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.AJX_SHELL_BUNDLE_INFO, bundleInfo);
    }

    /***
     * 获取shell包版本信息
     */
    public static String getShellBundleInfo(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.AJX_SHELL_BUNDLE_INFO, "");
    }

    public static boolean isEngineSwitchOn(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getBoolean(AjxStorageHelper.AJX_ENGINE_SWITCH_STATE, false);
    }

    public static void setEngineSwitchState(Context context, boolean state) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putBoolean(AjxStorageHelper.AJX_ENGINE_SWITCH_STATE, state);
    }

    public static void setLastCheckUpdateResponse(Context context, String response) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.LAST_CHECK_UPDATE_RESPONSE, response);
    }

    public static String getLastCheckUpdateResponse(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.LAST_CHECK_UPDATE_RESPONSE, "");
    }

    /**
     * 存储最后一次检查更新的task
     */
    public static void setLastCheckUpdateTask(Context context, String comboId) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putString(AjxStorageHelper.LAST_CHECK_UPDATE_TASK, comboId);
    }

    public static String getLastCheckUpdateTask(Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getString(AjxStorageHelper.LAST_CHECK_UPDATE_TASK, "");
    }

    /**
     * Resolves the store anew on each call instead of caching it, so each accessor acts on
     * whatever instance the service returns for StorageID at that moment.
     */
    public static ILocalStorage getStorage(Context context) {
        ILocalStorageService storageService = ServiceLocator.getService(ILocalStorageService.class);
        return storageService.get(StorageID);
    }

    /***
     * 首次进入多包的标记
     */
    public static int getFirstLoginFlag(int multi_update_type, Context context) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        return store.getInt(AjxStorageHelper.AJX_FIRST_LOGIN_FLAG, 0);
    }

    public static void setFirstLoginFlag(int multi_update_type, Context context, int tag) {
        ILocalStorage store = AjxStorageHelper.getStorage(context);
        store.putInt(AjxStorageHelper.AJX_FIRST_LOGIN_FLAG, tag);
    }

    /**
     * Writes the same values the matching getters return when nothing is stored (0, "", "" and 0),
     * so afterwards they read as if never set. Base bundle version, break info, shell bundle info,
     * the engine switch and the check-update entries are left untouched.
     */
    public static void resetBundleStorage() {
        // There is no Context parameter, so the application from AppEnvironment supplies the
        // context passed to each setter.
        Application self = AppEnvironment.INSTANCE.getAppContext().getApplication();
        setMultiLoginCpState(3, self, 0);
        setMultiBundleInfo(self, "");
        setMultiBundleNames(self, "");
        setFirstLoginFlag(1, self, 0);
    }
}
