/*
 * Keeps the user's region code in three places, in a fixed order: local storage under
 * user_ad_code, the static userAdCode field, and the app config value userAdCode. Clearing removes
 * the stored entry and puts null into the other two.
 */
package unnamed;

import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;

/**
 * 保存和清理用户的区域编码
 */
public class UserAdCodeManager {

    public static String userAdCode;

    public static void setUserAdCode(String code) {
        //首先放到本地
        ILocalStorageService localStorageService = ServiceLocator.getService(ILocalStorageService.class);
        localStorageService.get(SharePreferenceName.SharedPreferences.toString()).putString("user_ad_code", code);

        //再放到内存中
        userAdCode = code;

        // The config receives the field just assigned, so it matches the stored value.
        ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().putConfigValue("userAdCode", userAdCode);
    }


    public static void clearUserAdCode() {
        //从本地清理掉
        ILocalStorageService localStorageService = ServiceLocator.getService(ILocalStorageService.class);
        localStorageService.get(SharePreferenceName.SharedPreferences.toString()).remove("user_ad_code");

        //从内存中清理掉
        userAdCode = null;
        ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().putConfigValue("userAdCode", null);
    }
}
