/*
 * Interface through which a host supplies its application, activity, key, channel, version, device
 * id, dic, debug and connection state, and accepts dic and user id.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public interface AppHost {
    Application getApplication();

    Activity getActivity();

    String getAppKey();

    String getChannel();

    String getVersion();

    String getDeviceId();

    String getDic();

    boolean isDebug();

    boolean isInternetConnected();

    void setDic(String mapCode);

    void setUserId(String userId);
}
