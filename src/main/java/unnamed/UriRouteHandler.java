/*
 * Handler that takes a Uri and source Activity, reports whether it handled it, and names its page
 * class.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * APP端基于Uri的路由处理器
 */
public interface UriRouteHandler extends RouteHandlerBase {

    /**
     * 处理传入的Uri，返回是否已处理
     */
    boolean handleUri(Uri uri, Activity from);

    /**
     * 处理器对应的页面类型
     */
    Class<?> getPageClass();

    String getTag();
}
