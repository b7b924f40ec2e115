/*
 * Maps action strings to the page classes that handle them, and is filled once in a static block
 * when the class loads. The map is public and mutable, so other code reads or changes routes
 * directly.
 */
package unnamed;

import com.valdevia.photograph.LaunchCameraAndGalleryPage;
import com.valdevia.photograph.LaunchOnlyCameraPage;
import com.valdevia.photograph.LaunchOnlyGalleryPage;
import com.valdevia.webivew.page.WebViewPage;

import java.util.HashMap;
import java.util.Map;

public final class PageRouteTable implements ExtendedService {
    public static final Map<String, Class<?>> routes = new HashMap<>();

    static {
        // These three photo actions differ only in source: gallery, camera, or both.
        routes.put("amap.basemap.action.photo_select_gallery", LaunchOnlyGalleryPage.class);
        routes.put("amap.basemap.action.photo_select_camera", LaunchOnlyCameraPage.class);
        routes.put("amap.basemap.action.photo_select_camera_gallery", LaunchCameraAndGalleryPage.class);
        routes.put("amap.common.action.webview", WebViewPage.class);
    }
}
