package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdevia.android.map.api.ILocationListener;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.multicloud.api.IMultiCloudService;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.StandInServer;

/**
 * Multi-cloud lookup: the domain rules the lookup server answers map the app's hosts, and the web
 * pages' urls, to another cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiCloudTest {
    static final String LOOKUP = "/api/v1/wukong/lookup/domain/getApiServiceDomainRule";

    public static class City extends MapService {
        public City(AppContext appContext) {
            super(appContext);
        }

        @Override
        public String getAdCode() {
            return "110000";
        }

        @Override
        public void addOnceOriginLocationChangedListener(ILocationListener listener) {
        }
    }

    @Test
    public void lookupMapsHostsToTheAnsweredCloud() throws Exception {
        StandInServer server = new StandInServer();
        MultiCloudServiceImpl service = (MultiCloudServiceImpl) ServiceLocator.getService(IMultiCloudService.class);
        try {
            ServiceRegistry.register(IMapLocationService.class, "MapService", City.class, 0, true);
            AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("lookupHost", server.url());
            JSONObject rules = new JSONObject().put("https://api.mobility.example", new JSONObject()
                    .put("host", "https://api.cloud-b.example.net")
                    .put("defaultDomain", "https://cloud-b.example.net")
                    .put("pathMap", new JSONObject().put("/api/v1/order*", "https://order.cloud-b.example.net")));
            JSONObject data = new JSONObject().put("server", rules).put("lookUp", new JSONArray());
            server.put(LOOKUP, new JSONObject().put("code", 1).put("data", data).toString());

            assertNull(service.getIpRequestVerifyHost("https://api.mobility.example"));
            service.checkRequestAPI();
            for (int i = 0; i < 100 && service.getIpRequestVerifyHost("https://api.mobility.example") == null; i++) {
                Thread.sleep(50);
            }

            assertEquals("https://api.cloud-b.example.net", service.getIpRequestVerifyHost("https://api.mobility.example"));
            assertEquals("https://order.cloud-b.example.net",
                    service.getMultiCloudMappingSchemeHost("https://api.mobility.example", "/api/v1/order/list"));
            assertEquals("https://cloud-b.example.net",
                    service.getMultiCloudMappingSchemeHost("https://api.mobility.example", "/api/v1/driver/info"));
            ServiceLocator.getService(IPagesService.class).startPage(WebViewPage.class,
                    Collections.singletonMap("url", "https://api.mobility.example/api/v1/order/list?id=1"));
            String page = PageStack.top().getUrl();
            assertTrue(page, page.startsWith("https://order.cloud-b.example.net/api/v1/order/list?id=1&appTraceId="));
            assertTrue(page, page.contains("&pageTraceId=web_"));
            JSONObject body = new JSONObject(new String(server.received(LOOKUP).get(0), StandardCharsets.UTF_8));
            assertEquals("110000", body.getString("adcode"));
        } finally {
            service.cloudHelper.cancelLookupTimer();
            server.stop();
        }
    }
}
